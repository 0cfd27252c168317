/*
 * A registration form screen that checks what the user typed and, if it passes, sends it as a
 * register request. The host builds it with newInstance, which can carry a UserInfo used to fill
 * in the user name, email and contact fields when the view is created. The phone field and the
 * PERSONAL level are then set in onViewCreated. Click handling is switched on only between
 * onResume and onPause. On submit, onClick validates the fields in a fixed order and passes a
 * RegisterData to sendRegisterRequest, which runs a RegisterTask with a RegisterReceiver.
 */
package com.zalnovia.mkios.screens.topup;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.zalnovia.mkios.Constants;
import com.zalnovia.mkios.MkiosApplication;
import com.zalnovia.mkios.R;
import com.zalnovia.mkios.net.register.RegisterData;
import com.zalnovia.mkios.net.register.RegisterReceiver;
import com.zalnovia.mkios.net.register.RegisterTask;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.zalnovia.mkios.tools.AppTools;
import com.zalnovia.mkios.tools.UserInfo;
import com.zalnovia.mkios.view.LevelRadioButton;

public class RegisterFragment extends GeneralFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, Constants {

    /**
     * Bundle key under which newInstance stores the UserInfo and onCreateView reads it back.
     */
    public static final String USER_INFO_EXTRA = "userInfo";

    private View mSubmit;
    private View mCancel;

    private EditText mUpLine;
    private EditText mUserName;
    private EditText mPassword;
    private EditText mShopName;
    private EditText mContact;
    private EditText mEmail;
    private EditText mPhoneNumber;

    /**
     * Custom level selector; its getLevel value goes into the request, and its isChecked state
     * matters only for the AGENT level.
     */
    private LevelRadioButton mLevel;

    /**
     * With a null userInfo no arguments Bundle is set, so onCreateView sees null from getArguments
     * and leaves the fields empty.
     */
    public static Fragment newInstance(UserInfo userInfo) {
        Fragment instance = new RegisterFragment();
        if(userInfo != null) {
            Bundle args = new Bundle();
            args.putSerializable(USER_INFO_EXTRA, userInfo);
            instance.setArguments(args);
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.register_layout, null);

        mUserName = (EditText) view.findViewById(R.id.et_username);
        mPassword = (EditText) view.findViewById(R.id.et_password);
        mShopName = (EditText) view.findViewById(R.id.et_shopname);
        mContact = (EditText) view.findViewById(R.id.et_contact);
        mEmail = (EditText) view.findViewById(R.id.et_email);
        mPhoneNumber = (EditText) view.findViewById(R.id.et_phone);
        mUpLine = (EditText) view.findViewById(R.id.et_upline);

        mSubmit = view.findViewById(R.id.b_register);
        mCancel = view.findViewById(R.id.b_cancel);

        mLevel = (LevelRadioButton) view.findViewById(R.id.level);
        // The level view gets the same minimum width as the registration_field_width dimension.
        mLevel.setMinimumWidth(getResources().getDimensionPixelSize(R.dimen.registration_field_width));
        // Only user name, email and contact are filled from UserInfo; the phone comes from
        // onViewCreated instead.
        if(getArguments() != null) {  //setup fields from user info
            UserInfo userInfo = (UserInfo) getArguments().getSerializable(USER_INFO_EXTRA);
            if(userInfo != null) {
                setText(mUserName, userInfo.mUserName);
                setText(mEmail, userInfo.mEmail);
                setText(mContact, userInfo.mName);
            }
        }

        return view;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so a missing UserInfo value becomes an empty
     * field rather than a null text.
     */
    private void setText(EditText editText, String text) {
        editText.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onViewCreated runs after onCreateView, so each new view starts with the phone from
        // AppTools.getUserMsisdn and the PERSONAL level.
        mPhoneNumber.setText(AppTools.getUserMsisdn());
        mLevel.setLevel("PERSONAL");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MkiosApplication) getActivity().getApplication()).setupOperatorIcon(getView());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Listeners are attached here and removed in onPause, so button clicks are handled only
        // while the fragment is resumed.
        mSubmit.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        mLevel.onResume();
    }

    @Override
    public void onPause() {
        // The level view is paused first, the reverse of onResume, before the listeners are
        // cleared.
        mLevel.onPause();

        mSubmit.setOnClickListener(null);
        mCancel.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.b_register:
                String username = mUserName.getText().toString();
                String password = mPassword.getText().toString();
                String shopName = mShopName.getText().toString();
                String contact = mContact.getText().toString();
                String email = mEmail.getText().toString();
                String phone = mPhoneNumber.getText().toString();
                String level = mLevel.getLevel();

                // Only the first failing check shows a dialog. With both user name and password
                // empty, only username_is_empty is shown. Phone and upline are not checked and are
                // sent as typed, even when empty.
                if(TextUtils.isEmpty(username)) {
                    showErrorDialog(getString(R.string.error), getString(R.string.username_is_empty));
                } else if(TextUtils.isEmpty(password)) {
                    showErrorDialog(getString(R.string.error), getString(R.string.password_is_empty));
                } else if(TextUtils.isEmpty(shopName)) {
                    showErrorDialog(getString(R.string.error), getString(R.string.shopname_is_empty));
                } else if(TextUtils.isEmpty(contact)) {
                    showErrorDialog(getString(R.string.error), getString(R.string.contact_is_empty));
                } else if(TextUtils.isEmpty(email)) {
                    showErrorDialog(getString(R.string.error), getString(R.string.email_is_empty));
                } else if(!AppTools.checkEmail(email)) {
                    showErrorDialog(getString(R.string.error), getString(R.string.email_wrong_format));
                } else if("AGENT".equals(level) && !mLevel.isChecked()) {
                    showErrorDialog(getString(R.string.error), getString(R.string.must_agree_term));
                } else {
                    // The keyboard is hidden only once every check passes; the upline text is read
                    // at this point.
                    hideKeyboard(getActivity());
                    sendRegisterRequest(new RegisterData().setLogin(username).setPassword(password)
                            .setShopName(shopName).setContact(contact).setEmail(email).setPhoneNumber(phone)
                            .setUpLine(mUpLine.getText().toString()).setLevel(level));
                }
                break;
            case R.id.b_cancel:
                // Cancel hides the keyboard before the back press so it does not stay open over
                // the previous screen.
                hideKeyboard(getActivity());
                getActivity().onBackPressed();
                break;
            default:
                break;
        }
    }

    private void sendRegisterRequest(RegisterData registerData) {
        Context context = getActivity();
        // getActivity is null when the fragment is not attached; in that case nothing is sent and
        // no error is shown.
        if(context != null) {
            RegisterTask registerTask = new RegisterTask(context, new RegisterReceiver(context),
                    R.string.register, registerData);
            registerTask.execute();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The level view is visible only while the checked id is level_agent; any other id hides
        // it with GONE, which also frees its layout space.
        if(checkedId == R.id.level_agent) {
            mLevel.setVisibility(View.VISIBLE);
        } else {
            mLevel.setVisibility(View.GONE);
        }
    }
}
