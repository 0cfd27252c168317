/*
 * A form for logging in with the app's own username and password, with buttons to open
 * registration with no prefilled data and to show a forgot-password dialog. Login checks that both
 * fields are non-empty, showing an error for the first empty one. It then hides the keyboard and
 * starts a LoginTask whose result goes to a LoginReceiver built on the same context.
 */
package com.zalnovia.mkios.screens.topup;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalnovia.mkios.MkiosApplication;
import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.user.ForgetPassDialog;
import com.zalnovia.mkios.net.login.LoginReceiver;
import com.zalnovia.mkios.net.login.LoginTask;
import com.zalnovia.mkios.screens.LoginActivity;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.zalnovia.mkios.tools.StatUtils;

public class MkiosLoginFragment extends GeneralFragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so the root's layout parameters from XML are not resolved
        // against container.
        final ViewGroup view = (ViewGroup)inflater.inflate(R.layout.cyrusku_login_layout, null);

        view.findViewById(R.id.b_login).setOnClickListener(this);
        view.findViewById(R.id.b_registration).setOnClickListener(this);
        view.findViewById(R.id.b_forget_password).setOnClickListener(this);


        if (getActivity() != null) {
            final MkiosApplication app = ((MkiosApplication)getActivity().getApplication());
            app.setupOperatorIcon(view);
        }

        return view;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.b_login:{
                StatUtils.logEvent(getString(R.string.stat_login));
                // Both fields are read through getView() at click time, which works because the
                // click comes from this fragment's own created view.
                String login = ((EditText)getView().findViewById(R.id.et_username)).getText().toString();
                String pass = ((EditText)getView().findViewById(R.id.et_password)).getText().toString();

                // The username is checked first: when both fields are empty, only the username
                // message appears.
                if (TextUtils.isEmpty(login)) {
                    showErrorDialog(getResources().getString(R.string.error), getResources().getString(R.string.username_is_empty));
                } else if (TextUtils.isEmpty(pass)) {
                    showErrorDialog(getResources().getString(R.string.error), getResources().getString(R.string.password_is_empty));
                } else {
                    hideKeyboard(getActivity());
                    sendLoginRequest(login, pass);
                }

                break;
            }
            case R.id.b_registration: {
                StatUtils.logEvent(getString(R.string.stat_registration));
                ((LoginActivity)getActivity()).showRegisterFragment(null);
                break;
            }
            case R.id.b_forget_password: {
                StatUtils.logEvent(getString(R.string.stat_forget_password));
                // The dialog's class name is its fragment tag.
                new ForgetPassDialog().show(getFragmentManager(), ForgetPassDialog.class.getName());
                break;
            }
        }

    }

    private void sendLoginRequest(String login, String password) {
        final Context context = getActivity();
        // A detached fragment has no context, so the request is dropped without any message.
        if (context != null) {
            new LoginTask(context, new LoginReceiver(context), R.string.login, login, password, false).execute();
        }
    }

}
