/*
 * Maps a nominals XML document onto four lists of Nominal entries: stock transfer, stock return,
 * pulsa top-up and data top-up.
 */
package com.zalnovia.mkios.domain.ussd;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict = false lets parsing skip elements and attributes this class does not declare.
 */
@Root(name = "nominals", strict = false)
public class Nominals implements Serializable {

    /**
     * Each list is optional in the XML. When its element is absent, the field keeps this empty
     * list, which is why the getters can be marked NonNull.
     */
    @ElementList(name = "transfer-stocks", required = false)
    @NonNull
    private List<Nominal> mTransferStock = new ArrayList<>();

    @ElementList(name = "return-stocks", required = false)
    @NonNull
    private List<Nominal> mReturnStock = new ArrayList<>();

    @ElementList(name = "top-up-pulsa", required = false)
    @NonNull
    private List<Nominal> mTopUpPulsa = new ArrayList<>();

    @ElementList(name = "top-up-data", required = false)
    @NonNull
    private List<Nominal> mTopUpData = new ArrayList<>();

    @NonNull
    public List<Nominal> getTransferStock() {
        return mTransferStock;
    }

    @NonNull
    public List<Nominal> getReturnStock() {
        return mReturnStock;
    }

    @NonNull
    public List<Nominal> getTopUpPulsa() {
        return mTopUpPulsa;
    }

    @NonNull
    public List<Nominal> getTopUpData() {
        return mTopUpData;
    }
}
