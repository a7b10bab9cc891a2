/*
 * Sets up crash reporting, Realm and Branch when the process starts, before any activity. Realm
 * gets a default configuration with the file tests.realm, schema version 1 and AppRealmMigration,
 * so the default Realm opens that file and upgrades older schemas through the migration. Fabric is
 * set up twice, the second time with a debuggable builder.
 */
package com.valbedor.application;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;

import io.branch.referral.Branch;
import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import app.core.data.local.db.AppRealmMigration;

public class App extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());
        MultiDex.install(this);
        Realm.init(this);
        RealmConfiguration.Builder realmConfig = new RealmConfiguration.Builder();
        realmConfig.name("tests.realm");
        realmConfig.migration(new AppRealmMigration());
        realmConfig.schemaVersion(1L);
        Realm.setDefaultConfiguration(realmConfig.build());

        Branch.enableLogging();
        Branch.getAutoInstance(this);
        Fabric.Builder builder = new Fabric.Builder(this);
        builder.kits(new Kit[]{new Crashlytics()});
        builder.debuggable(true);
        Fabric.with(builder.build());
    }
}
