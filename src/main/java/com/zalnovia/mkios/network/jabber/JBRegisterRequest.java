/*
 * Registers this device with the server, then completes the local login setup in the same call.
 * The registration data is posted with the device IMSI and its MCC+MNC. Chat auth params are then
 * built from the stored RS id, the IMSI, the login and password returned by the server, and the
 * PIN from the registration data. These params are saved to JBSettings, and JabberService is asked
 * to start its client.
 */
package com.zalnovia.mkios.network.jabber;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.zalnovia.mkios.domain.jabber.JBChatAuthParams;
import com.zalnovia.mkios.domain.jabber.JBRegResponse;
import com.zalnovia.mkios.domain.jabber.JBRegistrationData;
import com.zalnovia.mkios.network.AbstractRequest;
import com.zalnovia.mkios.services.jabber.JabberService;
import com.zalnovia.mkios.settings.JBSettings;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.NetworkTools;

import org.jetbrains.annotations.NotNull;

public class JBRegisterRequest extends AbstractRequest<JBRegResponse, JabberInterface> {

    @NotNull private JBRegistrationData mData;

    public JBRegisterRequest(Context context, @NotNull JBRegistrationData data) {
        super(context, "RegisterOtotrx", JBRegResponse.class, JabberInterface.class);
        mData = data;
    }

    @Override
    public JBRegResponse loadDataFromNetwork() throws Exception {

        TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);

        // Read once and used for both the registration call and the saved auth params.
        String imsi = NetworkTools.getIMSI(tm);

        JBRegResponse regResponse = getService().registry(mData.getRSNumber(), mData.getName(), mData.getConractPhone(),
                mData.getEMail(), mData.getTrxType(),
                mData.getClusterId(), imsi,
                NetworkTools.getMccMnc(tm),
                getShortLoginParams());

        // complete registration here (save auth params to preferences)

        JBSettings settings = JBSettings.from(getContext());

        JBChatAuthParams params = new JBChatAuthParams(
                PreferenceSettings.from(getContext()).getRsId(),
                imsi);
        params.setLogin(regResponse.getJBUser());
        params.setPassword(regResponse.getJBPassword());
        // The PIN comes from the local registration data; the server response does not supply it.
        params.setPin(mData.getPinCode());

        settings.setChatAuthParams(params);

        // Runs only after the params are saved; if registry throws, nothing is saved and no start
        // is attempted.
        JabberService.tryToStartJabberClient(getContext());

        return regResponse;
    }

}
