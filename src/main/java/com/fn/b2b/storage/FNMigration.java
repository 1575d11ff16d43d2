/*
 * A Realm migration whose migrate ignores both version numbers and changes nothing in the schema.
 */
package com.fn.b2b.storage;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

public class FNMigration implements RealmMigration{
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

    }
}
