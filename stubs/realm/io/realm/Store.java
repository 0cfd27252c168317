/*
 * Small in-memory replacement of Realm's API (io.realm, the 0.78 members this app calls), for running the
 * app on the JVM: Realm's native core isn't available there. This class is the replacement's own: the
 * data of one database file.
 */
package io.realm;

import io.realm.annotations.Ignore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Predicate;

/**
 * One database file: its objects per class, in the order they were stored. The objects are the model
 * instances themselves, so a setter on a stored object changes the stored data. One thread writes at a
 * time (the lock, held from beginTransaction to commit or cancel).
 */
final class Store {

    /** What a path yields when a link on the way is null. */
    static final Object NO_VALUE = new Object();

    private static final Map<Class<?>, Map<String, Field>> FIELDS = new ConcurrentHashMap<>();

    final String path;
    final ReentrantLock lock = new ReentrantLock();
    final List<Realm> instances = new CopyOnWriteArrayList<>();
    /** Bumped on each change to which objects are stored, and on each commit. */
    volatile long version;
    private final Map<Class<?>, List<RealmObject>> tables = new ConcurrentHashMap<>();
    private final Map<Class<?>, List<String>> columns = new ConcurrentHashMap<>();
    private Map<Class<?>, List<RealmObject>> undoTables;
    private Map<RealmObject, Object[]> undoValues;

    Store(String path) {
        this.path = path;
    }

    List<RealmObject> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new CopyOnWriteArrayList<>());
    }

    /**
     * The objects of clazz that match, sorted by the field at sortPath when it isn't null.
     */
    @SuppressWarnings("unchecked")
    <E> List<E> find(Class<E> clazz, Predicate<RealmObject> matcher, String sortPath, boolean ascending) {
        List<E> found = new ArrayList<>();
        for (RealmObject object : table(clazz)) {
            if (matcher.test(object)) {
                found.add((E) object);
            }
        }
        return sort(found, clazz, sortPath, ascending);
    }

    /**
     * A sorted copy of objects (nulls first), or objects itself when sortPath is null.
     */
    @SuppressWarnings("unchecked")
    static <E> List<E> sort(List<E> objects, Class<E> clazz, String sortPath, boolean ascending) {
        if (sortPath == null) {
            return Collections.unmodifiableList(objects);
        }
        Field[] steps = path(clazz, sortPath);
        Comparator<Object> nullsFirst = Comparator.nullsFirst((a, b) -> ((Comparable<Object>) a).compareTo(b));
        Comparator<E> order = (a, b) -> nullsFirst.compare(sortKey(a, steps), sortKey(b, steps));
        List<E> sorted = new ArrayList<>(objects);
        sorted.sort(ascending ? order : order.reversed());
        return Collections.unmodifiableList(sorted);
    }

    private static Object sortKey(Object object, Field[] steps) {
        Object value = read(object, steps);
        return value == NO_VALUE ? null : value;
    }

    /**
     * Stores object, and the objects it links to; a null RealmList field gets an empty list.
     */
    <E extends RealmObject> E add(E object) {
        checkInTransaction();
        if (object.store == this) {
            return object;
        }
        if (object.store != null) {
            throw new IllegalArgumentException("The object belongs to another Realm file: " + object.store.path);
        }
        object.store = this;
        table(object.getClass()).add(object);
        version++;
        for (Field field : fields(object.getClass()).values()) {
            Object value = get(object, field);
            if (field.getType() == RealmList.class) {
                RealmList<?> list = (RealmList<?>) value;
                if (list == null) {
                    set(object, field, list = new RealmList<>());
                }
                list.store = this;
                for (RealmObject item : list) {
                    add(item);
                }
            } else if (value instanceof RealmObject) {
                add((RealmObject) value);
            }
        }
        return object;
    }

    /**
     * Deletes the objects and removes the links to them, as Realm does; what they link to stays.
     */
    void delete(Collection<? extends RealmObject> objects) {
        checkInTransaction();
        Set<RealmObject> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        for (RealmObject object : objects) {
            if (object.store == this) {
                gone.add(object);
            }
        }
        if (gone.isEmpty()) {
            return;
        }
        for (List<RealmObject> table : tables.values()) {
            table.removeIf(gone::contains);
        }
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject object : table) {
                for (Field field : fields(object.getClass()).values()) {
                    Object value = get(object, field);
                    if (value instanceof RealmList) {
                        ((RealmList<?>) value).items.removeIf(gone::contains);
                    } else if (value != null && gone.contains(value)) {
                        set(object, field, null);
                    }
                }
            }
        }
        for (RealmObject object : gone) {
            object.store = null;
        }
        version++;
    }

    void checkInTransaction() {
        if (!lock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /** Notes what is stored now, for cancelTransaction. */
    void saveUndo() {
        undoTables = new HashMap<>();
        undoValues = new IdentityHashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> entry : tables.entrySet()) {
            undoTables.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            for (RealmObject object : entry.getValue()) {
                Collection<Field> fields = fields(object.getClass()).values();
                Object[] values = new Object[fields.size() * 2];
                int i = 0;
                for (Field field : fields) {
                    Object value = values[i++] = get(object, field);
                    values[i++] = value instanceof RealmList ? new ArrayList<>(((RealmList<?>) value).items) : null;
                }
                undoValues.put(object, values);
            }
        }
    }

    void dropUndo() {
        undoTables = null;
        undoValues = null;
    }

    @SuppressWarnings("unchecked")
    void undo() {
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject object : table) {
                object.store = null;
            }
            table.clear();
        }
        for (Map.Entry<Class<?>, List<RealmObject>> entry : undoTables.entrySet()) {
            table(entry.getKey()).addAll(entry.getValue());
        }
        for (Map.Entry<RealmObject, Object[]> entry : undoValues.entrySet()) {
            RealmObject object = entry.getKey();
            Object[] values = entry.getValue();
            int i = 0;
            for (Field field : fields(object.getClass()).values()) {
                Object value = values[i++];
                List<RealmObject> items = (List<RealmObject>) values[i++];
                set(object, field, value);
                if (items != null) {
                    ((RealmList<RealmObject>) value).items.clear();
                    ((RealmList<RealmObject>) value).items.addAll(items);
                }
            }
            object.store = this;
        }
        dropUndo();
    }

    /** The migrations' column names of clazz: its stored fields, and those they add. */
    List<String> columns(Class<?> clazz) {
        return columns.computeIfAbsent(clazz, c -> Collections.synchronizedList(new ArrayList<>(fields(c).keySet())));
    }

    // Reflection over the models: the stored fields are the declared ones that aren't static,
    // transient or @Ignore, from the model class up to RealmObject.

    static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create an object of " + clazz.getName(), e);
        }
    }

    static Map<String, Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, model -> {
            Map<String, Field> fields = new LinkedHashMap<>();
            for (Class<?> c = model; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                            && !field.isAnnotationPresent(Ignore.class) && !fields.containsKey(field.getName())) {
                        field.setAccessible(true);
                        fields.put(field.getName(), field);
                    }
                }
            }
            return fields;
        });
    }

    /**
     * The fields along a path such as "product.productId", from clazz; each step but the last is a link.
     */
    static Field[] path(Class<?> clazz, String path) {
        String[] names = path.split("\\.");
        Field[] steps = new Field[names.length];
        Class<?> c = clazz;
        for (int i = 0; i < names.length; i++) {
            if (c == null || !RealmObject.class.isAssignableFrom(c) || (steps[i] = fields(c).get(names[i])) == null) {
                throw new IllegalArgumentException("Field '" + path + "' does not exist in " + clazz.getSimpleName() + ".");
            }
            c = steps[i].getType();
        }
        return steps;
    }

    /** The value at path, or NO_VALUE when a link on the way is null. */
    static Object read(Object object, Field[] steps) {
        Object value = object;
        for (Field field : steps) {
            if (value == null) {
                return NO_VALUE;
            }
            value = get(value, field);
        }
        return value;
    }

    static Object get(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Object object, Field field, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
