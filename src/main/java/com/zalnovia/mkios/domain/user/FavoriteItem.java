/*
 * A favorite USSD entry built from a RealmUSSDFavorite, copying its timestamp, name and command
 * into plain fields.
 */
package com.zalnovia.mkios.domain.user;

import com.zalnovia.mkios.domain.Favorite;

public class FavoriteItem implements Favorite {

    private long mTimestamp;
    private String mName;
    private String mUssdRequest;

    /**
     * Values are read once here. The setters change only this object and write nothing back to the
     * Realm record.
     */
    public FavoriteItem(RealmUSSDFavorite ussd) {
        this.mTimestamp = ussd.getTimestamp();
        this.mName = ussd.getName();
        this.mUssdRequest = ussd.getCommand();
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }

    @Override
    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getUssdRequest() {
        return mUssdRequest;
    }

    public void setUssdRequest(String ussdRequest) {
        mUssdRequest = ussdRequest;
    }
}
