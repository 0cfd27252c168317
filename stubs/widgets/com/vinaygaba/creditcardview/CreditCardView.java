/*
 * Stand-in for the CreditCardView widget (com.vinaygaba.creditcardview), which no registry serves:
 * a small working card form written from the app's calls, with an editable card number, expiry
 * date ("MM/YY") and holder name; the getters read what is in the fields.
 */
package com.vinaygaba.creditcardview;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class CreditCardView extends FrameLayout {

    private final EditText mCardNumber;
    private final EditText mExpiryDate;
    private final EditText mCardName;

    public CreditCardView(Context context) {
        this(context, null);
    }

    public CreditCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        mCardNumber = addField(column, "card_number", "Card number", InputType.TYPE_CLASS_NUMBER);
        mExpiryDate = addField(column, "expiry_date", "MM/YY",
                InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
        mCardName = addField(column, "card_name", "Name on card",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME
                        | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * A widget library cannot import the app's R, so each field gets the app's id of the same
     * name (R.id.card_number, R.id.expiry_date, R.id.card_name), looked up by name at run time
     * with getIdentifier; the app then finds the fields with findViewById.
     */
    private EditText addField(LinearLayout column, String idName, String hint, int inputType) {
        final EditText field = new EditText(getContext());
        final int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        if (id != 0) {
            field.setId(id);
        }
        field.setHint(hint);
        field.setInputType(inputType);
        field.setSingleLine(true);
        column.addView(field, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return field;
    }

    public String getCardNumber() {
        return mCardNumber.getText().toString();
    }

    public void setCardNumber(String cardNumber) {
        mCardNumber.setText(cardNumber);
    }

    public String getExpiryDate() {
        return mExpiryDate.getText().toString();
    }

    public void setExpiryDate(String expiryDate) {
        mExpiryDate.setText(expiryDate);
    }

    public String getCardName() {
        return mCardName.getText().toString();
    }

    public void setCardName(String cardName) {
        mCardName.setText(cardName);
    }
}
