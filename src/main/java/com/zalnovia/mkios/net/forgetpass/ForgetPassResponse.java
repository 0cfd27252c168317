/*
 * Response type for password reset requests; it holds generic base elements and adds nothing to
 * BaseResponse.
 */
package com.zalnovia.mkios.net.forgetpass;

import com.zalnovia.mkios.net.base.BaseJSONElement;
import com.zalnovia.mkios.net.base.BaseResponse;
import com.evtato.android.commons.net.AbstractResponse;

public class ForgetPassResponse extends BaseResponse<BaseJSONElement> implements AbstractResponse {
}
