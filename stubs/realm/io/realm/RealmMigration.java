/*
 * Small in-memory replacement of Realm's API (io.realm, the 0.78 members this app calls), for running the
 * app on the JVM: Realm's native core isn't available there.
 */
package io.realm;

/**
 * Brings a file from version to a newer schema and returns the version reached.
 */
public interface RealmMigration {
    long execute(Realm realm, long version);
}
