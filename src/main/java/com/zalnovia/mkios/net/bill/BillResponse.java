/*
 * Bill command response: a base response over a generic JSON element, usable wherever the commons
 * response type is expected.
 */
package com.zalnovia.mkios.net.bill;

import com.zalnovia.mkios.net.base.BaseJSONElement;
import com.zalnovia.mkios.net.base.BaseResponse;
import com.evtato.android.commons.net.AbstractResponse;

public class BillResponse extends BaseResponse<BaseJSONElement>
        implements AbstractResponse
{
}
