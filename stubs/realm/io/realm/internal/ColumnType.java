/*
 * Small in-memory replacement of Realm's API (io.realm, the 0.78 members this app calls), for running the
 * app on the JVM: Realm's native core isn't available there.
 */
package io.realm.internal;

/**
 * Column types, as the migrations name them.
 */
public enum ColumnType {
    BOOLEAN, INTEGER, FLOAT, DOUBLE, STRING, BINARY, DATE, LINK, LINK_LIST
}
