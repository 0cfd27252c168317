package com.zalnovia.mkios.tools;

import com.zalnovia.mkios.MkiosApplication;
import com.zalnovia.mkios.R;

/**
 * An exception with the generic internal error message.
 */
public class InternalException extends MkiosException {

    /**
     * Reads the message through the application singleton, so that singleton must exist before
     * this is constructed.
     */
    public InternalException() {
        super(MkiosApplication.getApp().getResources().getString(R.string.msg_error_internal_error));
    }

}
