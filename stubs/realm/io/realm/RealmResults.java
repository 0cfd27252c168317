/*
 * Small in-memory replacement of Realm's API (io.realm, the 0.78 members this app calls), for running the
 * app on the JVM: Realm's native core isn't available there.
 */
package io.realm;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

/**
 * The live result of a query, worked out when made and again whenever its Realm sees a newer version
 * of the file (on a Looper thread: after that thread's own writes, or when told of another thread's
 * commit), keeping the order given to sort. clear() deletes the objects.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final Predicate<RealmObject> matcher;
    private String sortField;
    private boolean sortAscending = true;
    private List<E> items;
    private long evaluatedAt = -1;

    RealmResults(Realm realm, Class<E> clazz, Predicate<RealmObject> matcher) {
        this.realm = realm;
        this.clazz = clazz;
        this.matcher = matcher;
        items();
    }

    Realm getRealm() {
        return realm;
    }

    private List<E> items() {
        realm.checkIfValid();
        long version = realm.version();
        if (version != evaluatedAt) {
            items = realm.store.find(clazz, matcher, sortField, sortAscending);
            evaluatedAt = version;
        }
        return items;
    }

    @Override
    public E get(int location) {
        return items().get(location);
    }

    @Override
    public int size() {
        return items().size();
    }

    @Override
    public Iterator<E> iterator() {
        return items().iterator();
    }

    /**
     * The first result, or null when there is none (as the app's callers expect).
     */
    public E first() {
        // Empty results give null here, whereas Realm's first() throws an index exception.
        List<E> items = items();
        return items.isEmpty() ? null : items.get(0);
    }

    public void sort(String fieldName) {
        sort(fieldName, true);
    }

    /**
     * Sorts in place; the order is kept when the results are worked out again.
     */
    public void sort(String fieldName, boolean sortAscending) {
        items = Store.sort(items(), clazz, fieldName, sortAscending);
        sortField = fieldName;
        this.sortAscending = sortAscending;
    }

    /**
     * Deletes the objects in these results from the file.
     */
    @Override
    public void clear() {
        realm.store.delete(items());
        evaluatedAt = -1;
    }
}
