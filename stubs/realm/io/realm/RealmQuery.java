/*
 * Small in-memory replacement of Realm's API (io.realm, the 0.78 members this app calls), for running the
 * app on the JVM: Realm's native core isn't available there.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * A query over one class of one file. Each condition changes this query in place (and returns it);
 * conditions are ANDed, or() starts an alternative, beginGroup/endGroup bracket them. Field names may
 * follow links, e.g. "product.productId"; an object whose link on the way is null doesn't match.
 */
public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    /** Open groups, innermost first; a group is alternatives (OR) of conditions (AND). */
    private final Deque<List<List<Predicate<RealmObject>>>> groups = new ArrayDeque<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        groups.push(newGroup());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, String.class, v -> value == null ? v == null : value.equals(v));
    }

    public RealmQuery<E> equalTo(String fieldName, int value) {
        return equalTo(fieldName, (long) value);
    }

    public RealmQuery<E> equalTo(String fieldName, long value) {
        return add(fieldName, long.class, v -> ((Number) v).longValue() == value);
    }

    public RealmQuery<E> equalTo(String fieldName, boolean value) {
        return add(fieldName, boolean.class, v -> (Boolean) v == value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return add(fieldName, String.class, v -> value == null ? v != null : !value.equals(v));
    }

    public RealmQuery<E> greaterThan(String fieldName, int value) {
        return add(fieldName, long.class, v -> ((Number) v).longValue() > value);
    }

    public RealmQuery<E> contains(String fieldName, String value, boolean caseSensitive) {
        return add(fieldName, String.class, v -> v != null && (caseSensitive ? ((String) v).contains(value)
                : ((String) v).toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT))));
    }

    public RealmQuery<E> beginGroup() {
        groups.push(newGroup());
        return this;
    }

    public RealmQuery<E> or() {
        groups.peek().add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new UnsupportedOperationException("Missing beginGroup()");
        }
        Predicate<RealmObject> group = matcher(groups.pop());
        last().add(group);
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, clazz, matcher());
    }

    public RealmResults<E> findAllSorted(String fieldName) {
        return findAllSorted(fieldName, true);
    }

    public RealmResults<E> findAllSorted(String fieldName, boolean sortAscending) {
        RealmResults<E> results = findAll();
        results.sort(fieldName, sortAscending);
        return results;
    }

    /**
     * The first match, or null when nothing matches.
     */
    public E findFirst() {
        List<E> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        return find().size();
    }

    private List<E> find() {
        realm.checkIfValid();
        return realm.store.find(clazz, matcher(), null, true);
    }

    /**
     * Adds a condition on the field at fieldName, whose type must be type (long standing for any
     * integer type).
     */
    private RealmQuery<E> add(String fieldName, Class<?> type, Predicate<Object> test) {
        Field[] steps = Store.path(clazz, fieldName);
        Class<?> fieldType = steps[steps.length - 1].getType();
        if (fieldType != type && !(type == long.class && (fieldType == int.class || fieldType == short.class || fieldType == byte.class))) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was " + fieldType.getSimpleName()
                    + ", expected " + type.getSimpleName() + ".");
        }
        last().add(object -> {
            Object value = Store.read(object, steps);
            return value != Store.NO_VALUE && test.test(value);
        });
        return this;
    }

    private List<Predicate<RealmObject>> last() {
        List<List<Predicate<RealmObject>>> group = groups.peek();
        return group.get(group.size() - 1);
    }

    private Predicate<RealmObject> matcher() {
        if (groups.size() > 1) {
            throw new UnsupportedOperationException("Missing endGroup()");
        }
        return matcher(groups.peek());
    }

    /** What the group matches now: a copy, so later conditions don't change it. */
    private static Predicate<RealmObject> matcher(List<List<Predicate<RealmObject>>> group) {
        List<List<Predicate<RealmObject>>> alternatives = new ArrayList<>();
        for (List<Predicate<RealmObject>> conditions : group) {
            alternatives.add(new ArrayList<>(conditions));
        }
        return object -> {
            for (List<Predicate<RealmObject>> conditions : alternatives) {
                if (conditions.stream().allMatch(condition -> condition.test(object))) {
                    return true;
                }
            }
            return false;
        };
    }

    private static List<List<Predicate<RealmObject>>> newGroup() {
        List<List<Predicate<RealmObject>>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        return group;
    }
}
