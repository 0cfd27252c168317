/*
 * Top-up variant of the favorite dialog: phone-number texts, top-up favorite and product types,
 * and an operator guessed from the phone number by the hosting activity. While resumed, a watcher
 * re-selects the operator on each edit of the number field, which may also clear the template's
 * product id through onItemSelected.
 */
package com.zalnovia.mkios.dialogs.fav;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.TrxType;
import com.zalnovia.mkios.net.productprice.RealmProductPrice;

public abstract class AbstractFavTopUPDialog extends AbstractAddEditFavDialog {
    /**
     * One watcher instance, so the object added in onResume is the same one removed in onPause.
     */
    private PhoneNumberWatcher mNumberWatcher = new PhoneNumberWatcher();

    @Override
    protected int getOperatorPromptID() {
        return R.string.network_operator;
    }

    @Override
    protected int getNumberHintResID() {
        return R.string.phone_Number;
    }

    @Override
    protected int getNumberIsEmptyErrorResID() {
        return R.string.phone_number_is_empty;
    }

    @Override
    protected int getFavoriteType() {
        return TrxType.TOP_UP;
    }

    @Override
    @NonNull
    protected RealmProductPrice.Type getProductType() {
        return RealmProductPrice.Type.TOP_UP;
    }

    @Override
    protected String getOperatorNameByNumber(String number) {
        // Used by onChange when neither the product id nor the saved operator yields an operator.
        return getGeneralActivity().getOperatorByPhoneNumber(number);
    }

    @Override
    public void onResume() {
        super.onResume();
        getNumber().addTextChangedListener(mNumberWatcher);
    }

    @Override
    public void onPause() {
        getNumber().removeTextChangedListener(mNumberWatcher);
        super.onPause();
    }

    private class PhoneNumberWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every change of the text; selectOperatorByName ignores empty or unknown
            // results, so the selection moves only when the lookup names a listed operator.
            selectOperatorByName(getGeneralActivity().getOperatorByPhoneNumber(s));
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
