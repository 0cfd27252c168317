/*
 * Serializable category with an id, name and picture, all mutable. Equality and the hash code
 * depend on the id alone, while Comparator sorts by name. Two categories can therefore be equal
 * yet sort apart, or compare as 0 yet not be equal.
 */
package com.zalnovia.mkios.domain.products;

import com.zalnovia.mkios.tools.ObjectTool;

import java.io.Serializable;

public class ProductCategory implements Serializable {

    private String mId;
    private String mName;
    private String mPicture;

    public ProductCategory(String id, String name, String picture) {
        mId = id;
        mName = name;
        mPicture = picture;
    }

    public String getId() {
        return mId;
    }

    /**
     * Changing the id changes equals and hashCode, so a category should not be re-identified while
     * it is held in a hash-based collection.
     */
    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getPicture() {
        return mPicture;
    }

    public void setPicture(String picture) {
        mPicture = picture;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProductCategory that = (ProductCategory) o;

        // Two ids match when both are null or both are equal; for example, ids "7" and "7" with
        // different names are equal.
        return !(mId != null ? !mId.equals(that.mId) : that.mId != null);

    }

    @Override
    public int hashCode() {
        return mId != null ? mId.hashCode() : 0;
    }

    public static class Comparator implements java.util.Comparator<ProductCategory> {

        @Override
        public int compare(ProductCategory lpc, ProductCategory rpc) {
            // Null names compare as the empty string, so they sort before any named category; the
            // comparison is case-sensitive.
            String ln = ObjectTool.getNotNull(lpc.mName, "");
            return ln.compareTo(ObjectTool.getNotNull(rpc.mName, ""));
        }
    }
}
