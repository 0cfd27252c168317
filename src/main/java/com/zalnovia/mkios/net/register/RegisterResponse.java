/*
 * Register reply type: a BaseResponse of RegisterJSONElement records that is also an
 * AbstractResponse.
 */
package com.zalnovia.mkios.net.register;

import com.zalnovia.mkios.net.base.BaseResponse;
import com.evtato.android.commons.net.AbstractResponse;

public class RegisterResponse extends BaseResponse<RegisterJSONElement> implements AbstractResponse {
}
