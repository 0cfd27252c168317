/*
 * Serializable transaction description whose fields Gson fills from the keys imsi, trx_type,
 * cluster_id, cluster_name and price. Only the type and cluster id can be changed after parsing;
 * the IMSI, cluster name and price list are read-only here.
 */
package com.zalnovia.mkios.domain.jabber;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JBTrxData implements Serializable {

    @SerializedName("imsi")
    private String mIMSI;
    /**
     * Type and cluster id start as "All" and ClusterId.ALL, and the price list starts empty. An
     * object built here, or a JSON object that omits these keys, still gives non-null values.
     */
    @SerializedName("trx_type")
    @NotNull
    private String mType = "All";
    @SerializedName("cluster_id")
    @NotNull
    private String mClusterId = ClusterId.ALL;
    @SerializedName("cluster_name")
    @Nullable
    private String mClusterName;
    @SerializedName("price")
    @NotNull
    private ArrayList<JBProductPrice> mPrices = new ArrayList<>();

    public String getIMSI() {
        return mIMSI;
    }

    @NotNull
    public String getType() {
        return mType;
    }

    public void setType(@NotNull String type) {
        mType = type;
    }

    public void setClusterId(@NotNull String clusterId) {
        mClusterId = clusterId;
    }

    @NotNull
    public String getClusterId() {
        return mClusterId;
    }

    @Nullable
    public String getClusterName() {
        return mClusterName;
    }

    @NotNull
    public ArrayList<JBProductPrice> getPrices() {
        return mPrices;
    }
}
