/*
 * Stand-in for Realm Java (io.realm, realm-android-library). Realm's Android library runs on its
 * native core, which the JVM host (Robolectric) can't load, so this stand-in keeps only the members
 * the app calls; it really stores and queries the objects (see Realm).
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The managed objects a query found.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final RealmStore store;
    private final List<E> objects;

    RealmResults(RealmStore store, List<E> objects) {
        this.store = store;
        this.objects = objects;
    }

    @Override
    public E get(int location) {
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /**
     * The same objects ordered by a field (null first when ascending).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        Comparator<E> byField = Comparator.comparing(object -> (Comparable) RealmStore.value(object, fieldName),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        List<E> sorted = new ArrayList<>(objects);
        sorted.sort(sortOrder == Sort.DESCENDING ? byField.reversed() : byField);
        return new RealmResults<>(store, sorted);
    }

    /**
     * Deletes these objects from the Realm; needs a write transaction.
     *
     * @return true when there was anything to delete
     */
    public boolean deleteAllFromRealm() {
        store.checkInTransaction();
        boolean any = !objects.isEmpty();
        for (E object : objects) {
            store.remove(object);
        }
        objects.clear();
        return any;
    }
}
