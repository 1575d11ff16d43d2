/*
 * Stand-in for Realm Java (io.realm, realm-android-library). Realm's Android library runs on its
 * native core, which the JVM host (Robolectric) can't load, so this stand-in keeps only the members
 * the app calls; it really stores and queries the objects (see Realm).
 */
package io.realm;

/**
 * Base of the model classes. Its persisted fields are the subclass's own instance fields (not
 * static, not transient). An object that a Realm returns is managed: it is the stored object itself,
 * so what is set on it inside a write transaction is kept on commit.
 */
public abstract class RealmObject {

    /**
     * The store that holds this object; null while it is a plain (unmanaged) object.
     */
    transient RealmStore store;

    /**
     * Removes this managed object from its Realm; needs a write transaction.
     */
    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        store.checkInTransaction();
        store.remove(this);
    }
}
