/*
 * Small in-memory replacement of Realm's API (io.realm, the 0.78 members this app calls), for running the
 * app on the JVM: Realm's native core isn't available there.
 */
package io.realm;

/**
 * Superclass of the models. A stored ("managed") object is the model instance itself, kept by its
 * file's Store; its fields are the stored data.
 */
public abstract class RealmObject {

    /** The file that holds this object; null before it is stored and after it is deleted. */
    transient Store store;

    /**
     * False before the object is stored and after it has been deleted.
     */
    public boolean isValid() {
        return store != null;
    }
}
