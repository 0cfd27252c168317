package com.zalnovia.mkios;

import com.zalnovia.mkios.domain.Favorite;
import com.evtato.android.commons.db.Identifiable;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Saved top-up or bill number: stored in the Favorite table and synced with the server's
 * favourites. Type 0 is a top-up, 1 a bill.
 */
public class FavoriteTemplate implements Identifiable<Long>, Favorite {

    private Long mId;
    private String mTemplateName;
    private String mNumber;
    private String mOperator;
    private String mProductId;
    private int mType;

    @Override
    public Long getId() {
        return mId;
    }

    @Override
    public void setId(Long id) {
        mId = id;
    }

    /**
     * Returns the same field as getTemplateName.
     */
    @Override
    public String getName() {
        return mTemplateName;
    }

    public String getTemplateName() {
        return mTemplateName;
    }

    public void setTemplateName(String templateName) {
        mTemplateName = templateName;
    }

    public String getNumber() {
        return mNumber;
    }

    /**
     * Sets the field that getNumber returns.
     */
    public void setPhoneNumber(String number) {
        mNumber = number;
    }

    public String getOperator() {
        return mOperator;
    }

    public void setOperator(String operator) {
        mOperator = operator;
    }

    public String getProductId() {
        return mProductId;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * Named List, so inside this class it hides java.util.List. Code here that needs the interface
     * must use its full name.
     */
    public static class List extends ArrayList<FavoriteTemplate> {

        public List() {
        }

        public List(Collection<? extends FavoriteTemplate> favorites) {
            super(favorites);
        }
    }
}
