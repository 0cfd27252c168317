/*
 * Changes the state of one debt on the server. The constructor's two flags are reduced to a single
 * code, which is posted together with the debt id and the short login fields. The server's success
 * message is returned as is.
 */
package com.zalnovia.mkios.network.debt;

import android.content.Context;

import com.zalnovia.mkios.domain.SuccessMessage;
import com.zalnovia.mkios.network.AbstractRequest;

public class MarkPaidRequest extends AbstractRequest<SuccessMessage, DebtManagerInterface> {
    private String mDebtId;
    private boolean mIsPaid;
    private boolean mIsRemove;

    private static final String UNPAID_REMOVE = "D";

    public MarkPaidRequest(Context context, String debtId, boolean isPaid, boolean isRemove) {
        super(context, "DebtPaid", SuccessMessage.class, DebtManagerInterface.class);
        mDebtId = debtId;
        mIsPaid = isPaid;
        mIsRemove = isRemove;
    }

    @Override
    public SuccessMessage loadDataFromNetwork() throws Exception {
        // Removal takes priority over the paid flag. With mIsRemove true the code is "D" whatever
        // mIsPaid holds; otherwise true sends "Y" and false sends "N", always in the form field
        // named unpaid.
        String unpaidParam;
        if(mIsRemove){
            unpaidParam = UNPAID_REMOVE;
        } else {
            unpaidParam = mIsPaid ? "Y" : "N";
        }
        return getService().markPaid(mDebtId, unpaidParam, getShortLoginParams());
    }
}
