/*
 * Wraps a list of phone strings read by Gson from the phones key.
 */
package com.zalnovia.mkios.domain.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CyrusUsers implements Serializable {

    @SerializedName("phones")
    private List<String> mPhones = new ArrayList<>();

    public List<String> getPhones() {
        return mPhones;
    }
}
