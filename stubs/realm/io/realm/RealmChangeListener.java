/*
 * Small in-memory replacement of Realm's API (io.realm, the 0.78 members this app calls), for running the
 * app on the JVM: Realm's native core isn't available there.
 */
package io.realm;

/**
 * Called after a commit to the file of the Realm it was added to.
 */
public interface RealmChangeListener {
    void onChange();
}
