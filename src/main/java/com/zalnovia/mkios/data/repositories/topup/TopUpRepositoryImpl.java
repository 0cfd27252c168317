/*
 * Implements the top-up check by passing the request parameters to the remote top-up service and
 * returning that service's Observable unchanged.
 */
package com.zalnovia.mkios.data.repositories.topup;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.SuccessMessage;
import com.zalnovia.mkios.domain.topup.TopUpRequestParams;
import com.zalnovia.mkios.network.topup.TopUPService;
import com.zalnovia.mkios.tools.NetworkApiTool;

import rx.Observable;

public class TopUpRepositoryImpl implements ITopUpRepository {

    @Override
    @NonNull
    public Observable<SuccessMessage> checkTopUpParameters(@NonNull final TopUpRequestParams topUpParams) {
        // The debt flag is sent as text, true becoming "Y" and false "N". The last argument is the
        // shared request parameter set built for the "TopupCheck" call.
        return NetworkApiTool.getApi(TopUPService.class).topUpCheckParams(topUpParams.getProductId(), topUpParams.getMsisdn(),
                topUpParams.isDebt() ? "Y" : "N", topUpParams.getReceiver(), NetworkApiTool.getFullRequestParams("TopupCheck", false));
    }

}
