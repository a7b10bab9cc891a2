package app.core.data.local.db;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

/**
 * Schema migration of "tests.realm" (App sets schemaVersion 1).
 */
public class AppRealmMigration implements RealmMigration {

    /**
     * Version 1 (TranslationEntry, DiagnosticTest, AutomatedTestListModel, IMEIModel) is the first
     * schema of these models, so there is no older layout to move data from. A step for each later
     * version goes here, together with the schemaVersion raise in App.
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
    }
}
