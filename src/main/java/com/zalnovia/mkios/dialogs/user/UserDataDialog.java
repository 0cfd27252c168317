/*
 * Shows the logged-in user's profile in a read-only dialog. showUserData takes the login and
 * password saved in preferences and runs a BaseTask that performs a login request with them. On
 * success it stores the result through setUserDataAfterLogin and adds this dialog for the first
 * UserInfo returned. The UserInfo travels in the fragment arguments as a Serializable. onCreate
 * reads it back into mUserData, and onCreateView copies its fields into the layout's text views.
 * The user closes the dialog with its cancel button.
 */
package com.zalnovia.mkios.dialogs.user;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.net.base.BaseTask;
import com.zalnovia.mkios.net.login.LoginReader;
import com.zalnovia.mkios.net.login.LoginReceiver;
import com.zalnovia.mkios.net.login.LoginResponse;
import com.zalnovia.mkios.net.login.LoginServerConnection;
import com.zalnovia.mkios.net.login.UserInfo;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.evtato.android.commons.auth.Params;

public class UserDataDialog extends DialogFragment {

    /**
     * Also used as the fragment tag when the dialog is added.
     */
    private static final String LOG_TAG = UserDataDialog.class.getName();
    private static final String ARG_USER_DATA = "userData";

    private UserInfo mUserData;

    /**
     * The data is stored in the arguments Bundle rather than a field, so it survives fragment
     * recreation and onCreate can restore it.
     */
    public static UserDataDialog getInstance(final UserInfo data) {
        final UserDataDialog fragment = new UserDataDialog();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putSerializable(ARG_USER_DATA, data);
        return fragment;
    }

    public static void showUserData(final Context context, final FragmentManager fragmentManager) {
        final PreferenceSettings preference = new PreferenceSettings(context);
        final String login = preference.getLogin();
        final String password = preference.getPassword();

        // If either credential is missing, the user sees please_login and no request is made.
        if (TextUtils.isEmpty(login) || TextUtils.isEmpty(password)) {
            Toast.makeText(context, R.string.please_login, Toast.LENGTH_LONG).show();
            return;
        }

        final BaseTask<LoginResponse> task = new BaseTask<LoginResponse>(context, new LoginReceiver(context) {
            @Override
            public void onSuccess(LoginResponse result) {
                // Puts the credentials that were used onto the response before it is passed to
                // setUserDataAfterLogin.
                result.setLogin(login);
                result.setPassword(password);
                setUserDataAfterLogin(result);
                // An empty response shows nothing. Only element 0 is displayed when there are
                // several.
                if (!result.isEmpty()) {
                    // commitAllowingStateLoss avoids an IllegalStateException when the result
                    // arrives after the host has saved its state. In that case the dialog can be
                    // lost on restore.
                    fragmentManager.beginTransaction()
                            .add(UserDataDialog.getInstance(result.get(0)), LOG_TAG)
                            .commitAllowingStateLoss();
                }
            }
        }, R.string.user_data_load) {
            @Override
            protected LoginResponse doInBackground(Params... params) {
                // Pairs a LoginReader with a connection built from the captured login and
                // password, and fills a new LoginResponse.
                return doTask(new LoginReader(), new LoginServerConnection(login, password), new LoginResponse());
            }
        };
        // The credentials come from the captured locals, so an empty Params array is enough.
        task.execute(new Params[0]);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserData = (UserInfo) getArguments().getSerializable(ARG_USER_DATA);
        // The dialog can be closed with back or an outside tap, as well as with the cancel button.
        setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View layout = inflater.inflate(R.layout.user_data_layout, null);
        ((TextView) layout.findViewById(R.id.user_name)).setText(mUserData.getUserName());
        ((TextView) layout.findViewById(R.id.user_rs_id)).setText(mUserData.getRs_id());
        ((TextView) layout.findViewById(R.id.user_contact)).setText(mUserData.getContact());
        ((TextView) layout.findViewById(R.id.user_email)).setText(mUserData.getEmail());
        ((TextView) layout.findViewById(R.id.user_status)).setText(mUserData.getStatus());
        ((TextView) layout.findViewById(R.id.user_sms_transaction)).setText(mUserData.getHasPhone());

        // Any level other than exactly AGENT, including null, is shown as level_personal.
        final boolean isAgent = "AGENT".equals(mUserData.getLevel());

        ((TextView) layout.findViewById(R.id.user_level)).setText(isAgent ? R.string.level_agent : R.string.level_personal);
        // TextUtils.isEmpty covers both null and empty, and in either case the whole expiry row is
        // hidden.
        if (TextUtils.isEmpty(mUserData.getAgentExpire())) {
            layout.findViewById(R.id.user_agent_expire_row).setVisibility(View.GONE);
        } else {
            ((TextView) layout.findViewById(R.id.user_agent_expire)).setText(mUserData.getAgentExpire());
        }
        layout.findViewById(R.id.user_data_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return layout;
    }


}
