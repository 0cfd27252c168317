/*
 * Registers a virtual account with the server for a bank type, which is reduced to either
 * "permata" or "". showDialog closes any open instance and passes the account and bank type as
 * arguments. onCreate fixes the bank type. onViewCreated splits the account through AppTools into
 * an editable short part and a fixed prefix, shown with a fixed "-0" suffix. Submit joins prefix,
 * edited part and "0" into SetVANumberRequest. OnRegistrationListener closes the dialog and shows
 * the result on success, or shows the server's error message and leaves the dialog open.
 */
package com.zalnovia.mkios.dialogs.deposit;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.AlertDialog;
import com.zalnovia.mkios.dialogs.GeneralDialog;
import com.zalnovia.mkios.domain.deposit.VANumber;
import com.zalnovia.mkios.network.SimpleRequestListener;
import com.zalnovia.mkios.network.deposit.SetVANumberRequest;
import com.zalnovia.mkios.services.ServerException;
import com.zalnovia.mkios.tools.AppTools;
import com.zalnovia.mkios.view.VAEditText;

import org.jetbrains.annotations.NotNull;

/**
 * Dialog for virtual account registration.
 */
public class VARegisterDialog extends GeneralDialog implements View.OnClickListener{
    private static final String ARG_VA = "ARG_VA";
    private static final String ARG_VA_TYPE = "ARG_VA_TYPE";
    /**
     * Holds only "permata" or ""; it starts as "" so it is non-null before onCreate runs.
     */
    @NotNull
    private String mBankType = "";
    private View mSubmit;
    private View mCancel;
    private VAEditText mAccount;
    private String mPrefix;

    /**
     * Shows dialog for registration of virtual account with specified bank type.
     * @param fm fragment manager showing the dialog.
     * @param value virtual account shown in the dialog.
     * @param bankType type of bank for account.
     */
    public static void showDialog(@NotNull FragmentManager fm, @NotNull String value, @NotNull String bankType){

        VARegisterDialog dialog = new VARegisterDialog();
        dialog.setArguments(new Bundle());
        dialog.getArguments().putString(ARG_VA, value);
        dialog.getArguments().putString(ARG_VA_TYPE, bankType);
        // An instance already shown under the same tag is dismissed first, so only one
        // registration dialog is on screen; allowing state loss lets this run even after state was
        // saved.
        Fragment fmt = fm.findFragmentByTag(VARegisterDialog.class.getName());
        if (fmt instanceof VARegisterDialog){
            ((VARegisterDialog)fmt).dismissAllowingStateLoss();
        }
        dialog.show(fm, VARegisterDialog.class.getName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String bankType = getArguments() == null ? null : getArguments().getString(ARG_VA_TYPE);
        // Any casing of "permata" becomes lowercase and anything else, including null, becomes "",
        // so the later equals checks can be case-sensitive.
        mBankType = "permata".equalsIgnoreCase(bankType) ?
                                                        "permata" : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_va_register, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSubmit = view.findViewById(R.id.b_submit);
        mCancel = view.findViewById(R.id.b_cancel);
        mAccount = (VAEditText)view.findViewById(R.id.va_account);
        // When there are no arguments, AppTools receives a null account.
        String virtualAccount = getArguments() == null ? null : getArguments().getString(ARG_VA, null);
        mAccount.setText(AppTools.getShortVA(virtualAccount, mBankType));

        // The prefix is kept in a field because onSubmit needs it to rebuild the full number.
        mPrefix = AppTools.getPrefixVA(virtualAccount, mBankType);
        ((TextView)view.findViewById(R.id.va_prefix)).setText(String.format("%s-", mPrefix));
        ((TextView)view.findViewById(R.id.va_postfix)).setText("-0");

        // This is the default icon; only the "permata" type replaces it.
        int accountIconId = R.drawable.va_triangle_top_bca;
        if ("permata".equals(mBankType)){
            accountIconId = R.drawable.va_triangle_top_permata;
        }
        Drawable drawable = getResources().getDrawable(accountIconId);
        ((TextView)view.findViewById(R.id.va_triangle)).setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mSubmit.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        mSubmit.setOnClickListener(null);
        mCancel.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        if (view == mSubmit){
            onSubmit();
        } else if (view == mCancel){
            onCancel();
        }
    }

    private void onSubmit() {

        // Submission needs a valid entry as judged by VAEditText, and a prefix at least as long as
        // AppTools requires for this bank type. Otherwise the click does nothing and shows no
        // message.
        if (mAccount.isVACorrect() && !TextUtils.isEmpty(mPrefix)
                && mPrefix.length() >= AppTools.getVAPrefixLength(mBankType)) {
            // The trailing "0" matches the fixed "-0" suffix shown under the field.
            String number = AppTools.createVANumber(mPrefix, mAccount.getVirtualAccount(), "0");
            showLoader(null);
            getSpiceManager().execute(
                    new SetVANumberRequest(getActivity().getApplicationContext(), number, mBankType),
                    new OnRegistrationListener(this));
        }
    }

    private void onCancel() {
        this.dismissAllowingStateLoss();
    }

    private static class OnRegistrationListener extends SimpleRequestListener<VANumber> {

        private VARegisterDialog mRegisterDialog;

        public OnRegistrationListener(VARegisterDialog registerDialog) {
            super(registerDialog.getGeneralActivity());
            mRegisterDialog = registerDialog;
        }

        @Override
        public void onRequestSuccess(VANumber vaNumber) {
            super.onRequestSuccess(vaNumber);
            // Allowing state loss matters because the response can arrive after the activity has
            // saved its state.
            mRegisterDialog.dismissAllowingStateLoss();
            // The account number is stripped from the server message and shown separately,
            // formatted for the bank type. For example, "VA 123 active" with number 123 becomes
            // "VA  active" plus the data value.
            new AlertDialog.Builder()
                    .setTitle(getActivity().getString(R.string.msg_title_congratulations))
                    .setMessage(vaNumber.getMessage().replace(vaNumber.getAccountNumber(), ""))
                    .setDataValue(AppTools.formatVANumber(vaNumber.getAccountNumber(),
                            mRegisterDialog.mBankType))
                    .createAndShow(getActivity().getSupportFragmentManager());
        }

        @Override
        protected void onServerError(@NonNull ServerException e) {
            new AlertDialog.Builder()
                    .setMessage(e.getMessage())
                    .createAndShow(getActivity().getSupportFragmentManager());
        }
    }
}
