/*
 * Holds the transaction id of a transfer, set once in the constructor.
 */
package com.zalnovia.mkios.domain.transfer;

public class TransferResponse {

    private String mTrxId;

    public TransferResponse(String trxId) {
        mTrxId = trxId;
    }

    public String getTrxId() {
        return mTrxId;
    }
}
