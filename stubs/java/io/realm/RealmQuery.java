/*
 * Stand-in for Realm Java (io.realm, realm-android-library). Realm's Android library runs on its
 * native core, which the JVM host (Robolectric) can't load, so this stand-in keeps only the members
 * the app calls; it really stores and queries the objects (see Realm).
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Conditions on the objects of one class, all of which must hold.
 */
public class RealmQuery<E extends RealmObject> {

    private final RealmStore store;
    private final Class<E> clazz;
    private final List<Predicate<RealmObject>> conditions = new ArrayList<>();

    RealmQuery(RealmStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        conditions.add(object -> Objects.equals(RealmStore.value(object, fieldName), value));
        return this;
    }

    /**
     * Conditions are joined by AND anyway; this only reads well between them.
     */
    public RealmQuery<E> and() {
        return this;
    }

    /**
     * The matching managed objects, in the order they were stored.
     */
    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (RealmObject object : store.all(clazz)) {
            boolean matches = true;
            for (Predicate<RealmObject> condition : conditions) {
                if (!condition.test(object)) {
                    matches = false;
                    break;
                }
            }
            if (matches) {
                found.add((E) object);
            }
        }
        return new RealmResults<>(store, found);
    }
}
