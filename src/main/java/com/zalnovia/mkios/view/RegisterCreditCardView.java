/*
 * Card registration form that inflates its layout into this frame and pairs a CreditCardView
 * widget with fields for the VCC, phone, email, address, city and ZIP code. The card number,
 * expiry and holder fields live inside the widget, so setters write both the field and the widget,
 * while getters read the widget. Email and phone are prefilled on inflation. Callers run
 * hasDataValid() before reading values; it checks card, contact and address data in that order and
 * toasts the first problem it finds.
 */
package com.zalnovia.mkios.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.AppTools;
import com.zalnovia.mkios.tools.ObjectTool;
import com.vinaygaba.creditcardview.CreditCardView;

import io.card.payment.CardIOActivity;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterCreditCardView extends FrameLayout {
    private static final int LENGTH_OF_VCC = 3;

    private static final int CARD_NUMBER_SIZE = 16;
    private static final int MAX_MONTH_VALUE = 12;

    /**
     * Allows three characters beyond the 16 card digits; "1234 5678 9012 3456", for example, is 19
     * characters when the digits are written in four groups with a separator between each.
     */
    private static final int FILTER_MAX_CARD_NUMBER = CARD_NUMBER_SIZE + 3;
    private static final int FILTER_MAX_TILL_VALID = 5;
    private static final int FILTER_MAX_CARD_HOLDER = 27;

    private static final String EXP_DATE_BUILD_FORMAT = "%02d/%02d";
    /**
     * Matches only two digits, a slash and two digits, so "3/27" or "03/2027" fail and give an
     * empty month and year.
     */
    private static final String EXP_DATE_REG_EXP = "^(\\d\\d)\\/(\\d\\d)$";
    private static final Pattern EXP_DATE_PATTERN = Pattern.compile(EXP_DATE_REG_EXP);
    private static final int EXP_DATE_TOTAL_REG_EXP_GROUPS = 2;
    private static final int EXP_DATE_GROUP_MONTH = 1;
    private static final int EXP_DATE_GROUP_YEAR = 2;

    @NonNull
    private CreditCardView mCardView;
    @NonNull
    private EditText mVCC;
    @NonNull
    private EditText mPhoneNumber;
    @NonNull
    private EditText mEmail;
    @NonNull
    private EditText mCardNumber;
    @NonNull
    private EditText mExpireDate;
    @NonNull
    private EditText mCardHolderName;
    @NonNull
    private EditText mAddress;
    @NonNull
    private EditText mCity;
    @NonNull
    private EditText mZIPCode;

    @Nullable
    private OnCardScannerListener mScannerListener;

    public interface OnCardScannerListener {
        void onCardScannerClicked();
    }

    public RegisterCreditCardView(Context context) {
        super(context);
    }

    public RegisterCreditCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegisterCreditCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public
    RegisterCreditCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Attaching the layout to this frame (third argument true) must come before the
        // findViewById calls below, which search the newly added children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_register_card, this, true);
        mCardView = (CreditCardView) findViewById(R.id.credit_card_view);
        mVCC = (EditText) findViewById(R.id.et_vcc);
        mPhoneNumber = (EditText) findViewById(R.id.et_phone);
        mEmail = (EditText) findViewById(R.id.et_email);
        mCity = (EditText) findViewById(R.id.et_city);
        mZIPCode = (EditText) findViewById(R.id.et_zip_code);
        mAddress = (EditText) findViewById(R.id.et_address);
        mEmail.setText(PreferenceSettings.from(getContext()).getEmail());
        mPhoneNumber.setText(AppTools.getUserMsisdn());
        // These three fields are looked up inside the card widget, so the length filters below
        // limit the widget's own input fields.
        mCardNumber = (EditText) mCardView.findViewById(R.id.card_number);
        addLengthFilter(mCardNumber, FILTER_MAX_CARD_NUMBER);
        mExpireDate = (EditText) mCardView.findViewById(R.id.expiry_date);
        addLengthFilter(mExpireDate, FILTER_MAX_TILL_VALID);
        mCardHolderName = (EditText) mCardView.findViewById(R.id.card_name);
        addLengthFilter(mCardHolderName, FILTER_MAX_CARD_HOLDER);
        View recognizeBtn = findViewById(R.id.b_recognize_card);
        recognizeBtn.setOnClickListener(v -> {
            if (mScannerListener != null) {
                mScannerListener.onCardScannerClicked();
            }
        });
        // Hides the scan button when card.io reports that the camera cannot read cards, so the
        // listener is never triggered on such devices.
        recognizeBtn.setVisibility(CardIOActivity.canReadCardWithCamera() ? VISIBLE : GONE);
    }

    /**
     * Prepends a LengthFilter instead of replacing the array, so any filters the field already has
     * keep running after it.
     */
    private void addLengthFilter(@NonNull EditText editText, int maxLength) {
        InputFilter[] oldFilters = editText.getFilters();
        InputFilter[] newFilters = new InputFilter[oldFilters.length + 1];
        newFilters[0] = new InputFilter.LengthFilter(maxLength);
        System.arraycopy(oldFilters, 0, newFilters, 1, oldFilters.length);
        editText.setFilters(newFilters);
    }

    public void setScannerListener(@Nullable OnCardScannerListener scannerListener) {
        mScannerListener = scannerListener;
    }

    @NonNull
    public String getLastName() {
        return "";
    }

    @NonNull
    public String getFirstName() {
        return mCardView.getCardName();
    }

    @NonNull
    public String getEmail() {
        return mEmail.getText().toString();
    }

    @NonNull
    public String getPhoneNumber() {
        // Strips every non-digit, so "+62 812-3456" becomes "628123456"; input made only of
        // symbols becomes empty and fails checkContactData.
        return mPhoneNumber.getText().toString().replaceAll("[^\\d]", "");
    }

    @NonNull
    public String getCardNumber() {
        return mCardView.getCardNumber();
    }

    @NonNull
    public String getMonth() {
        return getExpireValue(EXP_DATE_GROUP_MONTH);
    }

    @NonNull
    public String getYear() {
        return getExpireValue(EXP_DATE_GROUP_YEAR);
    }

    /**
     * The formatted string goes into the visible field and the raw number goes into the widget,
     * which getCardNumber later reads and checkCardData requires to be exactly 16 characters; null
     * values become empty.
     */
    public void setCardNumber(@Nullable String cardNumber, @Nullable String formattedCardNumber) {
        mCardNumber.setText(ObjectTool.getNotNull(formattedCardNumber, ""));
        mCardView.setCardNumber(ObjectTool.getNotNull(cardNumber, ""));
    }

    public void setExpireDate(int month, int year) {
        // Zero-pads the month and keeps only the last two year digits, so month 3 and year 2027
        // give "03/27"; the same string goes to both field and widget so getMonth and getYear can
        // parse it back.
        String expireDate = String.format(Locale.ENGLISH, EXP_DATE_BUILD_FORMAT, month, year % 100);
        mExpireDate.setText(expireDate);
        mCardView.setExpiryDate(expireDate);
    }

    public void setCardHolderName(@Nullable String cardHolderName) {
        String holderName = ObjectTool.getNotNull(cardHolderName, "");
        mCardHolderName.setText(holderName);
        mCardView.setCardName(holderName);
    }

    /**
     * Matches the widget's expiry against EXP_DATE_PATTERN and returns group 1 for the month or
     * group 2 for the year, so "03/27" gives "03" or "27"; an empty or non-matching value gives
     * "".
     */
    @NonNull
    private String getExpireValue(int group) {
        if (TextUtils.isEmpty(mCardView.getExpiryDate())) {
            return "";
        }
        Matcher matcher = EXP_DATE_PATTERN.matcher(mCardView.getExpiryDate());
        if (matcher.matches() && matcher.groupCount() == EXP_DATE_TOTAL_REG_EXP_GROUPS) {
            return matcher.group(group);
        }
        return "";
    }

    @NonNull
    public String getAddress() {
        return mAddress.getText().toString();
    }

    @NonNull
    public String getCity() {
        return mCity.getText().toString();
    }

    @NonNull
    public String getZIPCode() {
        return mZIPCode.getText().toString();
    }

    @NonNull
    public String getVCC() {
        return mVCC.getText().toString();
    }

    /**
     * Each check throws ParameterException at its first failing field, so the user sees one
     * message at a time, and card errors are reported before contact or address errors.
     */
    public boolean hasDataValid() {
        try {
            checkCardData();
            checkContactData();
            checkAddressData();
        } catch (ParameterException ex) {
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void checkCardData() throws ParameterException {
        String cardNumber = getCardNumber();
        if (TextUtils.isEmpty(cardNumber) || cardNumber.length() != CARD_NUMBER_SIZE) {
            throw new ParameterException(getResources().getString(R.string.msg_incorrect_card_number));
        }
        String month = getMonth();
        // The month must be digits and at most 12; because getMonth returns only two-digit matches
        // or "", Integer.valueOf cannot throw here.
        if (TextUtils.isEmpty(month) || !TextUtils.isDigitsOnly(month) || Integer.valueOf(month) > MAX_MONTH_VALUE) {
            throw new ParameterException(getResources().getString(R.string.msg_incorrect_card_month));
        }
        String year = getYear();
        if (TextUtils.isEmpty(year) || !TextUtils.isDigitsOnly(year)) {
            throw new ParameterException(getResources().getString(R.string.msg_incorrect_card_year));
        }
        if (TextUtils.isEmpty(getFirstName())) {
            throw new ParameterException(getResources().getString(R.string.msg_incorrect_card_holder));
        }
        // The VCC must be exactly three characters; its content is not checked for digits.
        String vcc = getVCC();
        if (TextUtils.isEmpty(vcc) || vcc.length() != LENGTH_OF_VCC) {
            throw new ParameterException(getResources().getString(R.string.msg_incorrect_card_vcc));
        }
    }

    private void checkContactData() throws ParameterException {
        String email = getEmail();
        if (TextUtils.isEmpty(email) || !AppTools.checkEmail(email)) {
            throw new ParameterException(getResources().getString(R.string.msg_incorrect_email));
        }
        String phone = getPhoneNumber();
        if (TextUtils.isEmpty(phone)) {
            throw new ParameterException(getResources().getString(R.string.msg_incorrect_phone));
        }
    }

    private void checkAddressData() throws ParameterException {
        if (TextUtils.isEmpty(getAddress())) {
            throw new ParameterException(getResources().getString(R.string.msg_incorrect_address));
        }
        if (TextUtils.isEmpty(getCity())) {
            throw new ParameterException(getResources().getString(R.string.msg_incorrect_city));
        }
        if (TextUtils.isEmpty(getZIPCode())) {
            throw new ParameterException(getResources().getString(R.string.msg_incorrect_zip_code));
        }
    }

    /**
     * Checked exception that only carries a localized message from the check methods to
     * hasDataValid, which shows it as a toast.
     */
    private static class ParameterException extends Exception {

        public ParameterException(String detailMessage) {
            super(detailMessage);
        }
    }

}
