/*
 * A list response of deposit elements plus a kind value, which DepositTask sets after the request
 * and DepositReceiver copies onto the first element.
 */
package com.zalnovia.mkios.net.deposit;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.net.base.BaseResponse;
import com.evtato.android.commons.net.AbstractResponse;

public class DepositResponse extends BaseResponse<DepositJSONElement> implements AbstractResponse {

    @NonNull
    private Integer mKind = 0;

    @NonNull
    public Integer getKind() {
        return mKind;
    }

    public void setKind(@NonNull Integer kind) {
        mKind = kind;
    }
}
