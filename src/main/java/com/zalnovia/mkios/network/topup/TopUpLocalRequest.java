/*
 * Sends a local top-up with the stored parameters and returns the TopUpLocalResponse as received,
 * without saving anything.
 */
package com.zalnovia.mkios.network.topup;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.topup.TopUpLocalResponse;
import com.zalnovia.mkios.domain.topup.TopUpRequestParams;
import com.zalnovia.mkios.network.AbstractRequest;

public class TopUpLocalRequest extends AbstractRequest<TopUpLocalResponse, TopUPService> {
    @NonNull
    private TopUpRequestParams mParams;

    public TopUpLocalRequest(@NonNull Context context, @NonNull TopUpRequestParams params) {
        super(context, "TopupLocal", TopUpLocalResponse.class, TopUPService.class);
        mParams = params;
    }

    @Override
    public TopUpLocalResponse loadDataFromNetwork() throws Exception {
        // The boolean debt flag becomes Y or N. The full login parameters are built with false as
        // their flag, the same value TopUpRequest uses.
        return getService().topUpLocal(
                mParams.getProductId(),
                mParams.getMsisdn(),
                mParams.isDebt() ? "Y" : "N",
                mParams.getReceiver(),
                getFullLoginParams(false)
        );
    }
}
