// Stand-in for Realm Java's io.realm.DynamicRealm (io.realm:realm-android-library). The real
// library stores objects through a native core (librealm-jni) that cannot be loaded here. The app
// only names this type, as the parameter of RealmMigration.migrate.
package io.realm;

/**
 * Schema-level view of a Realm handed to a RealmMigration. The in-memory store never needs a
 * migration (see Realm), so nothing here is called.
 */
public class DynamicRealm {

    DynamicRealm() {
    }
}
