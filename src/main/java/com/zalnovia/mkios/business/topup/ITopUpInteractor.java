/*
 * Declares top-up card payment as the card-payment contract specialised to top-up request
 * parameters.
 */
package com.zalnovia.mkios.business.topup;

import com.zalnovia.mkios.business.buydeposit.PayViaCardInteractor;
import com.zalnovia.mkios.domain.topup.TopUpRequestParams;

public interface ITopUpInteractor extends PayViaCardInteractor<TopUpRequestParams> {
}
