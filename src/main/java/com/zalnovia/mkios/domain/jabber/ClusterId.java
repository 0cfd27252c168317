/*
 * Id and name pair parsed by Gson. Equality and hashing use only the id, so two entries with the
 * same cluster_id are equal whatever their names.
 */
package com.zalnovia.mkios.domain.jabber;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ClusterId {

    /**
     * Id given to the entry built by getAllClusterID.
     */
    public static final String ALL = "100";

    @SerializedName("cluster_id")
    private String mId;

    @SerializedName("cluster_name")
    private String mName;

    public ClusterId() {
    }

    public ClusterId(String id) {
        mId = id;
    }

    /**
     * Only the id is set, so getName and toString return null for this entry.
     */
    public static ClusterId getAllClusterID() {
        ClusterId clusterId = new ClusterId();
        clusterId.mId = ALL;
        return clusterId;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    /**
     * Returns null when no name was parsed, as with getAllClusterID or the id-only constructor.
     */
    @Override
    public String toString() {
        return getName();
    }

    /**
     * Ids are compared null-safely: two null ids are equal, and a null id never equals a non-null
     * one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ClusterId clusterId = (ClusterId) o;
        if (mId != null) {
            return mId.equals(clusterId.mId);
        } else {
            return clusterId.mId == null;
        }
    }

    @Override
    public int hashCode() {
        return mId != null ? mId.hashCode() : 0;
    }

    public static class List extends ArrayList<ClusterId> {
    }
}
