/*
 * Shows the user's phone number, balance, expiry date and internet balance and expiry, all read
 * from the "profile" SharedPreferences file. It keeps them current through
 * onSharedPreferenceChanged whenever those keys change in that file. A balance request through
 * GetProfileDataTask starts when the view is built and again from either refresh button, with a
 * progress overlay shown while it runs. onAttach must run before onCreateView, because it sets the
 * operator and registers the preference listeners that onDestroy later removes. Child fragments
 * (bonus button, icon and, for Telkomsel, USSD commands) are added once in onActivityCreated, and
 * camera or gallery results are forwarded to the icon child.
 */
package com.zalnovia.mkios.screens.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovia.mkios.MkiosApplication;
import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.MessagesDialog;
import com.zalnovia.mkios.domain.Operator;
import com.zalnovia.mkios.net.NetConstants;
import com.zalnovia.mkios.net.profile.GetProfileDataReceiver;
import com.zalnovia.mkios.net.profile.GetProfileDataTask;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.screens.social.SocialNetworksDialog;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.NetworkTools;
import com.zalnovia.mkios.tools.PhotoTool;
import com.zalnovia.mkios.tools.StatUtils;

public class ProfileFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener, NetConstants {

    /**
     * Balance
     */
    public static final String KEY_USER_BALANCE = "userBalance";
    /**
     * Expire date
     */
    public static final String KEY_USER_EXPIRE_DATE = "userExpireDate";
    /**
     * Internet balance
     */
    public static final String KEY_USER_INTERNET_BALANCE = "userInternetBalance";
    /**
     * Internet end date
     */
    public static final String KEY_USER_INTERNET_EXPIRE = "userInternetExpire";

    /**
     * The "profile" preferences file. Listeners are registered on it in onAttach and removed in
     * onDestroy; onCreateView reads the same file through a separate local reference.
     */
    private SharedPreferences profilePreference;
    /**
     * Taken from the application in onAttach. When it is null, the balance fields show the
     * not-available label, the refresh buttons get no listener and makeBalanceRequest does
     * nothing.
     */
    private Operator operator;
    /**
     * Created only when an operator exists at attach time, which is why onDestroy checks it for
     * null.
     */
    private OnExpireDataChangeListener expireListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        operator = ((MkiosApplication)activity.getApplication()).getOperator();
        profilePreference = activity.getSharedPreferences("profile", Context.MODE_PRIVATE);
        // Registered here rather than with the view, so it outlives view recreation;
        // onSharedPreferenceChanged therefore checks for a live view itself.
        profilePreference.registerOnSharedPreferenceChangeListener(this);
        if(operator != null){
            expireListener = new OnExpireDataChangeListener(activity, operator, profilePreference);
            profilePreference.registerOnSharedPreferenceChangeListener(expireListener);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout params of the root of profile_layout are not
        // resolved against the container.
        View profileView = inflater.inflate(R.layout.profile_layout, null);

        // Runs before the view is returned, when getView() would still be null, so the root is
        // passed in explicitly for the progress overlay lookup.
        initProfileDataLoading(profileView);

        profileView.findViewById(R.id.profile_inbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatUtils.logEvent(getString(R.string.stat_profile_notification));
                MessagesDialog.getInstance("Profile").show(getFragmentManager(), MessagesDialog.class.getName());
            }
        });


        profileView.findViewById(R.id.social_networks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatUtils.logEvent(getString(R.string.stat_profile_social_network));
                new SocialNetworksDialog().show(getFragmentManager(), SocialNetworksDialog.class.getName());
            }
        });

        View profileInternetLayout = profileView.findViewById(R.id.profile_internet_layout);
        TextView profileBalance = (TextView) profileView.findViewById(R.id.profile_balance);
        TextView profileExpire = (TextView) profileView.findViewById(R.id.profile_expire);
        TextView profileInternetBalance = (TextView) profileView.findViewById(R.id.profile_internet_balance);
        TextView profileInternetExpire = (TextView) profileView.findViewById(R.id.profile_internet_expire);

        // Without an operator, the MSISDN and internet fields keep their layout defaults and the
        // refresh buttons are left without listeners.
        if(operator == null){
            profileBalance.setText(getString(R.string.label_not_available));
            profileExpire.setText(getString(R.string.label_not_available));
            profileInternetLayout.setVisibility(View.GONE);
        }else{
            profileInternetLayout.setVisibility(operator.isInternetAvailable() ? View.VISIBLE : View.GONE);
            final SharedPreferences preference = getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);
            final TextView profileMsisdn = (TextView) profileView.findViewById(R.id.profile_msisdn);
            // Falls back to NetworkTools.getDefaultMsisdn() when "userMSISDN" has never been
            // written.
            profileMsisdn.setText(preference.getString("userMSISDN", NetworkTools.getDefaultMsisdn()));
            // "Rp. " is prefixed to whatever is found, including the not-available fallback.
            profileBalance.setText("Rp. " + preference.getString(KEY_USER_BALANCE, getString(R.string.label_not_available)));
            profileExpire.setText(preference.getString(KEY_USER_EXPIRE_DATE, getString(R.string.label_not_available)));
            profileInternetBalance.setText(preference.getString(KEY_USER_INTERNET_BALANCE, getString(R.string.label_not_available)));
            profileInternetExpire.setText(preference.getString(KEY_USER_INTERNET_EXPIRE, getString(R.string.label_not_available)));

            profileView.findViewById(R.id.profile_balance_refresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the host to be a MainTabsActivity, or it throws; getView()
                    // here is the view returned by onCreateView.
                    makeBalanceRequest((MainTabsActivity)getActivity(), getView());
                }
            });

            profileView.findViewById(R.id.profile_expire_refresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    makeBalanceRequest((MainTabsActivity)getActivity(), getView());
                }
            });
        }
        return profileView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The motivation line is hidden when the stored text is null or empty, as judged by
        // TextUtils.isEmpty.
        final String motivationText = PreferenceSettings.from(getActivity()).getMotivation();
        final TextView motivationTV = (TextView) view.findViewById(R.id.profile_motivation_text);
        motivationTV.setVisibility(TextUtils.isEmpty(motivationText) ? View.GONE : View.VISIBLE);
        motivationTV.setText(motivationText);
    }

    @SuppressLint("CommitTransaction")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Children are added only on first creation; after a recreation the child fragment manager
        // restores them, and adding them again would create duplicates.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction()
                    .add(R.id.bonus_button_fmt, new BonusButtonFragment())
                    .add(R.id.fmt_icon, new IconFragment());
            // The USSD command grid is added only when NetworkTools reports a Telkomsel operator.
            if(NetworkTools.isTelkomselOperator(getActivity())){
                transaction.add(R.id.profile_ussd_commands_fmt, new ProfileUSSDFmt());
            }
            transaction.commit();
        }
    }

    /**
     * Loads data only when the host is a MainTabsActivity; with any other host nothing loads until
     * a refresh button is pressed.
     */
    private void initProfileDataLoading(View rootView){
        Activity activity = getActivity();
        if (activity instanceof MainTabsActivity) {
            makeBalanceRequest((MainTabsActivity)activity, rootView);
        }
    }

    /**
     * Sends no request without an operator. While Wi-Fi is enabled, it only shows a toast and
     * returns. Otherwise it runs GetProfileDataTask with the operator's web requests and a
     * GetProfileDataReceiver, showing the overlay on start and hiding it on load.
     */
    private void makeBalanceRequest(MainTabsActivity activity, View rootView) {
        if(operator != null) {
            if (NetworkTools.isWiFiEnabled(activity)) {
                Toast.makeText(activity, R.string.wifi_please_switch_off, Toast.LENGTH_LONG).show();
                return;
            }
            // A null root leaves progressView null, and both callbacks then skip the overlay.
            final View progressView = rootView == null ? null : rootView.findViewById(R.id.profile_progress);
            new GetProfileDataTask(activity, operator.getWebRequests(), new GetProfileDataReceiver(activity)) {
                @Override
                protected void onStartLoading() {
                    // The task can start or finish after the fragment is detached, so the overlay
                    // is touched only while isAdded() holds.
                    if (progressView != null && isAdded()) {
                        progressView.setVisibility(View.VISIBLE);
                        // consume clicks so views underneath can't be touched
                        progressView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // do nothing
                            }
                        });
                    }
                }

                @Override
                protected void onDataLoaded() {
                    if (progressView != null && isAdded()) {
                        progressView.setVisibility(View.GONE);
                    }
                }
            }.execute();
        }
    }

    @Override
    public void onDestroy() {
        // expireListener exists only if an operator was present in onAttach.
        if(expireListener != null) {
            profilePreference.unregisterOnSharedPreferenceChangeListener(expireListener);
        }
        profilePreference.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only gallery and camera request codes are forwarded, to the fragment at fmt_icon; any
        // other code is dropped here.
        if (requestCode == PhotoTool.REQ_OPEN_GALLERY || requestCode == PhotoTool.REQ_MAKE_PHOTO) {
            Fragment fmt = this.getChildFragmentManager().findFragmentById(R.id.fmt_icon);
            fmt.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The listener stays registered from onAttach to onDestroy, beyond the view's life.
        // Changes arriving with no activity or view are ignored; onCreateView reads them back from
        // preferences next time.
        if(getActivity() != null && isAdded() && getView() != null){
            if(KEY_USER_BALANCE.equals(key)){
                TextView profileBalance = (TextView) getView().findViewById(R.id.profile_balance);
                profileBalance.setText("Rp. " + sharedPreferences.getString(key, getString(R.string.label_not_available)));
            }else if(KEY_USER_EXPIRE_DATE.equals(key)){
                TextView profileExpire = (TextView) getView().findViewById(R.id.profile_expire);
                profileExpire.setText(sharedPreferences.getString(key, getString(R.string.label_not_available)));
            }else if("userMSISDN".equals(key)){
                TextView profileMsisdn = (TextView) getView().findViewById(R.id.profile_msisdn);
                profileMsisdn.setText(sharedPreferences.getString(key, ""));
            }else if (KEY_USER_INTERNET_BALANCE.equals(key)) {
                TextView profileInternetBalance = (TextView) getView().findViewById(R.id.profile_internet_balance);
                profileInternetBalance.setText(sharedPreferences.getString(key, getString(R.string.label_not_available)));
            }else if (KEY_USER_INTERNET_EXPIRE.equals(key)) {
                TextView profileInternetExpire = (TextView) getView().findViewById(R.id.profile_internet_expire);
                profileInternetExpire.setText(sharedPreferences.getString(key, getString(R.string.label_not_available)));
            }
        }
    }
}
