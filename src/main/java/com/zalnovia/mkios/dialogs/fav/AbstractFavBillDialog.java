/*
 * Bill-payment variant of the favorite dialog: account-id hint and error, operator prompt, bill
 * favorite type and billing products. It has no number-based operator guess, so onChange relies
 * only on the template's product id or its saved operator.
 */
package com.zalnovia.mkios.dialogs.fav;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.TrxType;
import com.zalnovia.mkios.net.productprice.RealmProductPrice;

public abstract class AbstractFavBillDialog extends AbstractAddEditFavDialog {
    @Override
    protected int getOperatorPromptID() {
        return R.string.operator;
    }

    @Override
    protected int getNumberHintResID() {
        return R.string.bill_account_id;
    }

    @Override
    protected int getNumberIsEmptyErrorResID() {
        return R.string.account_id_is_empty;
    }

    @Override
    protected int getFavoriteType() {
        return TrxType.BILL;
    }

    @Override
    @NonNull
    protected RealmProductPrice.Type getProductType() {
        return RealmProductPrice.Type.BILLING;
    }

    @Override
    protected String getOperatorNameByNumber(String number) {
        return null;
    }
}
