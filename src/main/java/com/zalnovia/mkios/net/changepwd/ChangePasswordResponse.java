/*
 * Password change response: a base response over a generic JSON element, also usable as the
 * commons response type.
 */
package com.zalnovia.mkios.net.changepwd;

import com.zalnovia.mkios.net.base.BaseJSONElement;
import com.zalnovia.mkios.net.base.BaseResponse;
import com.evtato.android.commons.net.AbstractResponse;

public class ChangePasswordResponse extends BaseResponse<BaseJSONElement>
        implements AbstractResponse
{
}
