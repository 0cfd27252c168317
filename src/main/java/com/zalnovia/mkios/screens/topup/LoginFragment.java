/*
 * Offers sign-up through Facebook, Twitter or Google+, or a switch to the app's own login form.
 * Each social route ends by handing a UserInfo to the activity's registration screen. The Google+
 * route checks Play services, shows a loader, connects the API client and loads the "me" person.
 * It then fills a UserInfo, clears the default account and revokes access before passing the data
 * on. Connection failures that have a resolution launch it, and the outcome returns through
 * onActivityResult, which either retries the connection or hides the loader.
 */
package com.zalnovia.mkios.screens.topup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnovia.mkios.MkiosApplication;
import com.zalnovia.mkios.R;
import com.zalnovia.mkios.net.social.SocialElement;
import com.zalnovia.mkios.screens.LoginActivity;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.zalnovia.mkios.tools.Social;
import com.zalnovia.mkios.tools.StatUtils;
import com.zalnovia.mkios.tools.UserInfo;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

public class LoginFragment extends GeneralFragment implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback<People.LoadPeopleResult> {

    private static final String LOG_TAG = LoginFragment.class.getName();

    /**
     * Request codes tell the two resolution flows apart; onActivityResult handles only
     * REQUEST_CODE_RESOLVE_ERR.
     */
    private static final int REQUEST_CODE_RESOLVE_ERR = 9000;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9001;

    @NonNull
    private GoogleApiClient mGoogleApiClient;
    private Social.UserInfoReceiver mUserInfoReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // The cast happens when user info arrives, not when the receiver is created, so it uses
        // whatever activity is attached at that moment, which must be a LoginActivity.
        mUserInfoReceiver = (UserInfo userInfo) -> ((LoginActivity)getActivity()).showRegisterFragment(userInfo);

        // The client is only built here. Connecting starts when the Google+ button is pressed.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(Plus.API)
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .addScope(Plus.SCOPE_PLUS_PROFILE)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        final ViewGroup view = (ViewGroup)inflater.inflate(R.layout.login_layout, container, false);

        view.findViewById(R.id.b_reg_fb).setOnClickListener(this);
        view.findViewById(R.id.b_reg_twitter).setOnClickListener(this);
        view.findViewById(R.id.b_reg_google_plus).setOnClickListener(this);
        view.findViewById(R.id.b_login_cyrusku).setOnClickListener(this);

        if (getActivity() != null) {
            final MkiosApplication app = ((MkiosApplication)getActivity().getApplication());
            app.setupOperatorIcon(view);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        // Every branch assumes the host activity is a LoginActivity.
        LoginActivity loginActivity = ((LoginActivity) getActivity());
        switch (v.getId()) {
            case R.id.b_reg_fb:
                StatUtils.logEvent(getString(R.string.stat_registry_with_fb));
                loginActivity.getSocial().facebookAuth(mUserInfoReceiver);
                break;
            case R.id.b_reg_twitter:
                StatUtils.logEvent(getString(R.string.stat_registry_with_tw));
                loginActivity.getSocial().twitterAuth(mUserInfoReceiver);
                break;
            case R.id.b_reg_google_plus:
                onRegistryByGooglePlus();
                break;
            case R.id.b_login_cyrusku:
                StatUtils.logEvent(getString(R.string.stat_login_with_cyrusku));
                loginActivity.showMkiosLoginFragment();
                break;
            default: break;
        }
    }

    private void onRegistryByGooglePlus() {
        StatUtils.logEvent(getString(R.string.stat_registry_with_google_plus));
        if (checkPlayServices()) {
            showLoader(getString(R.string.stat_registry_with_google_plus));
            // If the client is already connected, onConnected is called directly so the profile
            // still loads. It receives an empty bundle, which onConnected only logs.
            if (mGoogleApiClient.isConnected()) {
                onConnected(Bundle.EMPTY);
            } else {
                mGoogleApiClient.connect();
            }
        }
    }

    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        // A recoverable error that yields a dialog shows the Play services dialog; any other
        // failure shows a generic alert. Both paths return false, so no loader is shown and no
        // connection is attempted.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                final Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), PLAY_SERVICES_RESOLUTION_REQUEST);
                if (dialog != null) {
                    dialog.show();
                    return false;
                }
            }
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.gp_error_title))
                    .setMessage(getString(R.string.gp_error_message))
                    .setCancelable(true)
                    .create()
                    .show();
            return false;
        }
        return true;
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d(LOG_TAG, "onConnected(): " + bundle);
        // Loads the signed-in user's own profile. The result arrives in this fragment's onResult.
        Plus.PeopleApi.load(mGoogleApiClient, "me").setResultCallback(this);
    }

    @Override
    public void onConnectionSuspended(int i) {
        // The loader is hidden, and nothing here reconnects.
        hideLoader();
        Log.d(LOG_TAG, "onConnectionSuspended(): " + i);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(LOG_TAG, "onConnectionFailed(): " + connectionResult);
        // If a resolution exists, the system UI is launched and its outcome comes back under
        // REQUEST_CODE_RESOLVE_ERR. If that intent can't be sent, connect is simply called again.
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(getActivity(), REQUEST_CODE_RESOLVE_ERR);
            } catch (IntentSender.SendIntentException e) {
                mGoogleApiClient.connect();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Success retries connect, which leads to onConnected and the profile load. Any other
        // result drops the loader.
        if (requestCode == REQUEST_CODE_RESOLVE_ERR) {
            if (resultCode == Activity.RESULT_OK) {
                mGoogleApiClient.connect();
            } else {
                hideLoader();
            }
        }
    }

    @Override
    public void onResult(People.LoadPeopleResult loadPeopleResult) {
        hideLoader();
        // The loader is hidden first, so a missing or empty result ends quietly without passing
        // any user info on.
        if (loadPeopleResult == null || loadPeopleResult.getPersonBuffer() == null || loadPeopleResult.getPersonBuffer().getCount() == 0) {
            return;
        }

        final Person user = loadPeopleResult.getPersonBuffer().get(0);

        final UserInfo userInfo = new UserInfo();
        userInfo.mId = user.getId();
        userInfo.mEmail = Plus.AccountApi.getAccountName(mGoogleApiClient);
        userInfo.mUserName = user.getNickname();
        userInfo.mName = user.getDisplayName();
        userInfo.mType = SocialElement.Type.GOOGLE_PLUS;

        // If there is no nickname, the user name falls back to the email's part before '@', so an
        // email starting "abc@" gives "abc". An email without '@' leaves the user name empty.
        if (TextUtils.isEmpty(userInfo.mUserName) && !TextUtils.isEmpty(userInfo.mEmail)) {
            final int index = userInfo.mEmail.indexOf("@");
            if (index >= 0) {
                userInfo.mUserName = userInfo.mEmail.substring(0, index);
            }
        }

        // Runs after getAccountName has been read above, because clearing the account first would
        // lose it. Revoking makes the next Google+ sign-in start again instead of reusing this
        // account, and the client disconnects in the callback once the revoke finishes.
        Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
        Plus.AccountApi.revokeAccessAndDisconnect(mGoogleApiClient)
                .setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        mGoogleApiClient.disconnect();
                    }
                });

        // The user info is handed on right away, without waiting for the revoke callback.
        mUserInfoReceiver.onUserInfoReceived(userInfo);
    }
}
