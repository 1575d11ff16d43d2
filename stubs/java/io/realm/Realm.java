/*
 * Stand-in for Realm Java (io.realm, realm-android-library). Realm's Android library runs on its
 * native core, which the JVM host (Robolectric) can't load, so this stand-in keeps only the members
 * the app calls. It really stores and queries the objects: each Realm file is held in memory, shared
 * by the instances opened on it, and written to the app's files directory (JSON, encrypted with the
 * configuration's key when it has one) on every commit.
 */
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

/**
 * An open Realm. Changes (copyToRealm, insert, delete, changing managed objects) belong in a write
 * transaction: beginTransaction, then commitTransaction to keep them or cancelTransaction to undo
 * them. Closing it while a transaction is open cancels the transaction.
 */
public class Realm implements Closeable {

    static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private final RealmStore store;
    private boolean closed;

    private Realm(RealmStore store) {
        this.store = store;
    }

    /**
     * Must be called before any RealmConfiguration is built; files go to the files directory of
     * the application it is given.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    /**
     * Opens the Realm of the configuration; every instance must be closed.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return new Realm(RealmStore.open(configuration));
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public void beginTransaction() {
        checkOpen();
        if (store.inTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        store.begin();
    }

    public void commitTransaction() {
        checkOpen();
        store.commit();
    }

    public void cancelTransaction() {
        checkOpen();
        if (!store.inTransaction()) {
            throw new IllegalStateException("Can't cancel a non-existing write transaction");
        }
        store.cancel();
    }

    public boolean isInTransaction() {
        checkOpen();
        return store.inTransaction();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        store.checkSchema(clazz);
        return new RealmQuery<>(store, clazz);
    }

    /**
     * Stores a copy of the object and gives back the managed copy.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkOpen();
        return store.add(object);
    }

    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        checkOpen();
        List<E> managed = new ArrayList<>();
        if (objects == null) {
            return managed;
        }
        for (E object : objects) {
            managed.add(store.add(object));
        }
        return managed;
    }

    /**
     * Updates the stored object with the same primary key; the app's model classes have none, so
     * Realm refuses them.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkOpen();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
    }

    /**
     * Stores a copy of the object, without giving back a managed one.
     */
    public void insert(RealmObject object) {
        checkOpen();
        store.add(object);
    }

    /**
     * Deletes every object of the class.
     */
    public void delete(Class<? extends RealmObject> clazz) {
        checkOpen();
        store.removeAll(clazz);
    }

    /**
     * Deletes every object of every class.
     */
    public void deleteAll() {
        checkOpen();
        store.removeEverything();
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        if (store.inTransaction()) {
            store.cancel();
        }
        closed = true;
    }
}
