/*
 * Small in-memory replacement of Realm's API (io.realm, the 0.78 members this app calls), for running the
 * app on the JVM: Realm's native core isn't available there.
 */
package io.realm;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A model's list of links. Once its object is stored, changing it needs a transaction, and an object
 * added to it gets stored; clear() removes the links, not the objects.
 */
public class RealmList<E extends RealmObject> extends AbstractList<E> {

    final List<E> items = new CopyOnWriteArrayList<>();
    /** The file of the object holding this list; null while that object isn't stored. */
    Store store;

    public RealmList() {
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Iterator<E> iterator() {
        return items.iterator();
    }

    @Override
    public void add(int location, E object) {
        items.add(location, stored(object));
    }

    @Override
    public E set(int location, E object) {
        return items.set(location, stored(object));
    }

    @Override
    public E remove(int location) {
        checkWrite();
        return items.remove(location);
    }

    @Override
    public void clear() {
        checkWrite();
        items.clear();
    }

    private E stored(E object) {
        if (object == null) {
            throw new IllegalArgumentException("RealmList does not accept null values");
        }
        checkWrite();
        return store == null ? object : store.add(object);
    }

    private void checkWrite() {
        if (store != null) {
            store.checkInTransaction();
        }
    }
}
