/*
 * Response type for the voucher request, whose data payload is a UserInfo.
 */
package com.zalnovia.mkios.net.voucher;

import com.zalnovia.mkios.net.base.BaseResponse;
import com.zalnovia.mkios.net.login.UserInfo;

public class VoucherResponse extends BaseResponse<UserInfo> {

    private static final String LOG_TAG = VoucherResponse.class.getName();

    public VoucherResponse() {
        super();
    }
}
