package com.zalnovia.mkios.domain;

import com.evtato.android.commons.db.Identifiable;

import java.util.Date;

/**
 * A complaint about a transaction, kept in the Complaint table until the server has answered it.
 * A null id means it has not been sent yet.
 */
public class Complaint implements Identifiable<Long> {

    private Long mId;
    private String mTransactionId;
    private String mMsisdn;
    /**
     * Defaults to the time the object is created. setComplaintDate replaces it.
     */
    private Date mComplaintDate = new Date();
    private String mQuestion;
    private String mAnswer;
    /**
     * A primitive, so false until it is set.
     */
    private boolean mProcessed;

    @Override
    public Long getId() {
        return mId;
    }

    @Override
    public void setId(Long id) {
        mId = id;
    }

    public String getTransactionId() {
        return mTransactionId;
    }

    public void setTransactionId(String transactionId) {
        mTransactionId = transactionId;
    }

    public String getMsisdn() {
        return mMsisdn;
    }

    public void setMsisdn(String msisdn) {
        mMsisdn = msisdn;
    }

    public Date getComplaintDate() {
        return mComplaintDate;
    }

    public void setComplaintDate(Date complaintDate) {
        mComplaintDate = complaintDate;
    }

    public String getQuestion() {
        return mQuestion;
    }

    public void setQuestion(String question) {
        mQuestion = question;
    }

    public String getAnswer() {
        return mAnswer;
    }

    public void setAnswer(String answer) {
        mAnswer = answer;
    }

    public boolean isProcessed() {
        return mProcessed;
    }

    public void setProcessed(boolean processed) {
        mProcessed = processed;
    }
}
