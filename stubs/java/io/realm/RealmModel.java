// Stand-in for Realm Java's io.realm.RealmModel (io.realm:realm-android-library). The real
// library stores objects through a native core (librealm-jni) that cannot be loaded here; see
// Realm in this folder for the in-memory store that takes its place.
package io.realm;

/**
 * Marks a class whose objects can be kept in a Realm.
 */
public interface RealmModel {
}
