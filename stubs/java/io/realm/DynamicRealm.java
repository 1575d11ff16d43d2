/*
 * Stand-in for Realm Java (io.realm, realm-android-library). Realm's Android library runs on its
 * native core, which the JVM host (Robolectric) can't load, so this stand-in keeps only the members
 * the app calls; it really stores and queries the objects (see Realm).
 */
package io.realm;

/**
 * The untyped view of a Realm file that a RealmMigration gets. The app's migration changes
 * nothing through it, so it offers no members.
 */
public final class DynamicRealm {

    final RealmStore store;

    DynamicRealm(RealmStore store) {
        this.store = store;
    }
}
