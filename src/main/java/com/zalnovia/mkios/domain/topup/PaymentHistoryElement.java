/*
 * Stores one payment history record as a mutable bean that can be kept by id through Identifiable
 * and shown through HistoryElement. The transaction id serves both as the identity for getId and
 * as the complaint id. The msisd field feeds both the description and the complaint number. Extra
 * source data is kept as one JSON string, which typed Gson helpers write and read through the same
 * field.
 */
package com.zalnovia.mkios.domain.topup;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zalnovia.mkios.domain.TrxType;
import com.google.gson.Gson;
import com.evtato.android.commons.db.Identifiable;

import java.util.Date;

public class PaymentHistoryElement implements HistoryElement, Identifiable<Long> {

    /**
     * Stays TrxType.UNKNOWN until setType is called.
     */
    private int mType = TrxType.UNKNOWN;
    private String productId;
    private String productName;
    private Date paymentDate;
    private Integer amount;
    private String msisd;
    private String login;
    private String fullDescription;
    private Long mTransactionId;
    private String operatorName;
    private String mSourceData;
    private int mStatus;
    @Nullable
    private String mSerialNumber;

    @Nullable
    @Override
    public Long getId() {
        return mTransactionId;
    }

    @Override
    public void setId(Long id) {
        mTransactionId = id;
    }

    public void setPaymentDate(Date paymentDate) {
        this.paymentDate = paymentDate;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setMsisd(String msisd) {
        this.msisd = msisd;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    @Override
    public String getTrxIdForComplain() {
        // String.valueOf on a null id gives the text "null", not an empty string.
        return String.valueOf(getId());
    }

    @Override
    public String getMSISDNForComplain() {
        return getMsisd();
    }

    @Override
    public Date getPaymentDate() {
        return paymentDate;
    }

    @NonNull
    @Override
    public Integer getAmount() {
        // Unboxes to zero when no amount was set, so callers relying on @NonNull never get null.
        return amount == null ? 0 : amount;
    }

    @Override
    public String getDescription() {
        // Product name and number go on two lines; a missing part appears as the text "null".
        return productName + "\n" + msisd;
    }

    @Override
    public String getFullDescription() {
        return fullDescription;
    }

    @Override
    public boolean isComplainEnable() {
        // Every payment record allows a complaint.
        return true;
    }

    public void setFullDescription(String fullDescription) {
        this.fullDescription = fullDescription;
    }

    public String getLogin() {
        return login;
    }

    public String getMsisd() {
        return msisd;
    }

    public String getProductId() {
        return productId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getSourceData() {
        return mSourceData;
    }

    public void setSourceData(String sourceData) {
        mSourceData = sourceData;
    }

    @Nullable
    public <T> T getSourceData(Class<T> sourceClass) {
        // A null or empty string gives null without calling Gson. Otherwise the JSON is parsed
        // into sourceClass by a new Gson on each call.
        return TextUtils.isEmpty(mSourceData) ? null : new Gson().fromJson(mSourceData, sourceClass);
    }

    public void setSourceData(@Nullable Object sourceData) {
        // Encodes the object as JSON, replacing whatever is stored; null clears it. A String
        // argument binds to the String overload instead and is stored raw, not JSON-encoded.
        mSourceData = sourceData == null ? null : new Gson().toJson(sourceData);
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    @Nullable
    public String getSerialNumber() {
        return mSerialNumber;
    }

    public void setSerialNumber(@Nullable String serialNumber) {
        mSerialNumber = serialNumber;
    }
}
