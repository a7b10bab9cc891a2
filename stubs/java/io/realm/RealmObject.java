// Stand-in for Realm Java's io.realm.RealmObject (io.realm:realm-android-library). The real
// library stores objects through a native core (librealm-jni) that cannot be loaded here; see
// Realm in this folder for the in-memory store that takes its place.
package io.realm;

/**
 * Base class of the app's stored models. A subclass needs a public no-argument constructor: the
 * store makes its copies through it.
 */
public abstract class RealmObject implements RealmModel {
}
