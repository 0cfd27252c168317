/*
 * Holds one deposit record parsed from a server response, and also serves as a history entry and a
 * local database row. Gson maps payment_id and rs_id through annotations. The status string drives
 * isPending, whether complaints are allowed, and the description text. The kind and
 * fullDescription fields are filled in locally by DepositReceiver after a deposit request
 * succeeds.
 */
package com.zalnovia.mkios.net.deposit;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.topup.HistoryElement;
import com.zalnovia.mkios.net.base.BaseJSONElement;
import com.google.gson.annotations.SerializedName;
import com.evtato.android.commons.db.Identifiable;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

public class DepositJSONElement extends BaseJSONElement implements Identifiable<Long>, HistoryElement{
    private Long mId;
    /**
     * Both status constants are compared case-insensitively, here in isPending and in ConfirmTask.
     */
    public static final String STATUS_PENDING = "Pending";
    public static final String STATUS_CONFIRM = "Confirm";

    /**
     * DepositReceiver builds this from the amount and the saved bank info, then stores it with the
     * element.
     */
    private String fullDescription;

    @Override
    public String getFullDescription() {
        return fullDescription;
    }

    @Override
    public boolean isComplainEnable() {
        // Complaints are allowed for every status except Pending, including a null status, since
        // isPending returns false for null.
        return !isPending();
    }

    public void setFullDescription(String fullDescription) {
        this.fullDescription = fullDescription;
    }

    @SerializedName("payment_id")
    private String mPaymentId;

    @Nullable
    @Override
    public Long getId() {
        return mId;
    }

    @Override
    public void setId(@Nullable Long id) {
        mId = id;
    }

    public String getPaymentId(){
        return mPaymentId;
    }

    public void setPaymentId(String paymentId){
        this.mPaymentId = paymentId;
    }

    @Override
    public String getTrxIdForComplain() {
        // The payment id is prefixed with P, so id 123 gives "P123"; a null id gives "Pnull"
        // through string concatenation.
        return "P" + getPaymentId();
    }

    @Override
    public String getMSISDNForComplain() {
        // Every deposit returns the same constant text here, not a phone number.
        return "PAYMENT";
    }

    private Date payment_date;

    @Override
    public Date getPaymentDate(){
        return payment_date;
    }

    public void setPayment_date(Date date){
        this.payment_date = date;
    }

    @SerializedName("rs_id")
    private String mRsId;

    public String getRsId(){
        return mRsId;
    }

    public void setRsId(String rs_id){
        mRsId = rs_id;
    }

    private Integer amount;

    @Override
    @NonNull
    public Integer getAmount(){
        // A missing amount reads as 0, which keeps the @NonNull promise; a server amount of 50000
        // comes back unchanged.
        return amount == null ? 0 : amount;
    }

    @Override
    public String getDescription() {
        // The raw status is used as the description, so it may be null.
        return status;
    }

    public void setAmount(Integer amount){
        this.amount = amount;
    }

    private String status;

    public String getStatus(){
        return status;
    }

    public void setStatus(String status){
        this.status = status;
    }

    public boolean isPending(){
        // The constant is the receiver of equalsIgnoreCase, so a null status gives false instead
        // of throwing.
        return STATUS_PENDING.equalsIgnoreCase(getStatus());
    }

    @NonNull
    private Integer kind = 0;

    @NonNull
    public Integer getKind() {
        return kind;
    }

    public void setKind(@NonNull Integer kind) {
        this.kind = kind;
    }
}
