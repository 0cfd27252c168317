/*
 * Small in-memory replacement of Realm's API (io.realm, the 0.78 members this app calls), for running the
 * app on the JVM: Realm's native core isn't available there. Each database file's objects are kept in
 * memory (see Store); the stored objects are the model instances themselves.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.internal.Table;

import java.io.Closeable;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One thread's view of one database file. getInstance returns the same instance to the same thread
 * (reference counted, as Realm does); each instance is used only on the thread that opened it.
 */
public final class Realm implements Closeable {

    private static final Map<String, Store> STORES = new ConcurrentHashMap<>();
    private static final ThreadLocal<Map<String, Realm>> INSTANCES = new ThreadLocal<Map<String, Realm>>() {
        @Override
        protected Map<String, Realm> initialValue() {
            return new HashMap<>();
        }
    };

    final Store store;
    private final Thread thread = Thread.currentThread();
    private final Map<String, Realm> threadInstances = INSTANCES.get();
    /** Null when the opening thread has no Looper: then listeners are called on the committing thread. */
    private final Handler handler = Looper.myLooper() == null ? null : new Handler(Looper.myLooper());
    private final List<RealmChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final AtomicBoolean notificationPending = new AtomicBoolean();
    private int refCount = 1;
    /** The store version this instance's results show; a Looper thread catches up when notified. */
    private volatile long seenVersion;

    private Realm(Store store) {
        this.store = store;
        seenVersion = store.version;
    }

    /**
     * Opens fileName in the context's files directory; the data lives as long as the process.
     */
    public static Realm getInstance(Context context, String fileName) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null 'context' required.");
        }
        String path = new File(context.getFilesDir(), fileName).getAbsolutePath();
        Map<String, Realm> instances = INSTANCES.get();
        Realm realm = instances.get(path);
        if (realm != null) {
            realm.refCount++;
            return realm;
        }
        // Nothing is written to the file, unlike Realm: the data is gone when the process ends,
        // and the path only keys the store.
        realm = new Realm(STORES.computeIfAbsent(path, Store::new));
        instances.put(path, realm);
        realm.store.instances.add(realm);
        return realm;
    }

    /**
     * Gives back one getInstance; the last one closes the instance and drops its listeners.
     */
    @Override
    public void close() {
        if (refCount <= 0 || --refCount > 0) {
            return;
        }
        if (store.lock.isHeldByCurrentThread()) {
            cancelTransaction();
        }
        threadInstances.remove(store.path);
        store.instances.remove(this);
        listeners.clear();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmObject> RealmResults<E> allObjects(Class<E> clazz) {
        checkIfValid();
        return new RealmResults<>(this, clazz, object -> true);
    }

    /**
     * A new object of clazz, stored at once (its RealmList fields set to empty lists).
     */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkIfValid();
        return store.add(Store.newInstance(clazz));
    }

    /**
     * Stores object itself (and the objects it links to); it is the managed object from then on.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkIfValid();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        // The argument itself becomes managed, unlike Realm, which returns a managed copy and
        // leaves the argument as it was.
        return store.add(object);
    }

    /**
     * Deletes every object of clazz; links to them are removed.
     */
    public void clear(Class<? extends RealmObject> clazz) {
        checkIfValid();
        store.delete(store.table(clazz));
    }

    public void beginTransaction() {
        checkIfValid();
        if (store.lock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Nested transactions are not allowed. Use commitTransaction() after each beginTransaction().");
        }
        store.lock.lock();
        store.saveUndo();
        seenVersion = store.version;
    }

    /**
     * Ends the transaction; this instance's listeners are called now, the other instances' ones on
     * their Looper (or now, for an instance whose thread has none).
     */
    public void commitTransaction() {
        checkIfValid();
        store.checkInTransaction();
        store.dropUndo();
        seenVersion = ++store.version;
        store.lock.unlock();
        for (Realm other : store.instances) {
            if (other != this) {
                other.notifyChange();
            }
        }
        callListeners();
    }

    /**
     * Ends the transaction and puts back what it changed: stored objects, their fields and lists.
     */
    public void cancelTransaction() {
        store.checkInTransaction();
        store.undo();
        seenVersion = ++store.version;
        store.lock.unlock();
    }

    public void addChangeListener(RealmChangeListener listener) {
        checkIfValid();
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeChangeListener(RealmChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * The migrations' view of a class's columns in this file.
     */
    public Table getTable(Class<? extends RealmObject> clazz) {
        checkIfValid();
        return new Table(this, clazz, store.columns(clazz));
    }

    private void notifyChange() {
        if (handler == null) {
            callListeners();
        } else if (notificationPending.compareAndSet(false, true)) {
            handler.post(() -> {
                notificationPending.set(false);
                if (refCount > 0) {
                    seenVersion = store.version;
                    callListeners();
                }
            });
        }
    }

    private void callListeners() {
        for (RealmChangeListener listener : listeners) {
            listener.onChange();
        }
    }

    /**
     * The version results of this instance should show: the latest one while this thread writes or
     * when the thread has no Looper to be told of changes, else the one last seen.
     */
    long version() {
        return handler == null || store.lock.isHeldByCurrentThread() ? store.version : seenVersion;
    }

    void checkIfValid() {
        if (refCount <= 0) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
    }
}
