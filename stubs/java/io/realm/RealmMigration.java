// Stand-in for Realm Java's io.realm.RealmMigration (io.realm:realm-android-library). The real
// library stores objects through a native core (librealm-jni) that cannot be loaded here; see
// Realm in this folder for the in-memory store that takes its place.
package io.realm;

/**
 * Moves a stored schema from oldVersion up to newVersion.
 */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
