/*
 * Stand-in for Realm Java (io.realm, realm-android-library). Realm's Android library runs on its
 * native core, which the JVM host (Robolectric) can't load, so this stand-in keeps only the members
 * the app calls; it really stores and queries the objects (see Realm).
 */
package io.realm;

/**
 * The order of RealmResults.sort.
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}
