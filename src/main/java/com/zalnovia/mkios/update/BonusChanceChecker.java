/*
 * Polls the server for the user's scratch-and-win chance count and posts a notification when that
 * count has grown since the last check. update returns early without a stored login and password.
 * Otherwise it builds a Retrofit adapter with the server converter and sends the short login
 * params asynchronously. On success, onChancesLoaded compares the returned count with the one
 * saved in preferences and then saves the new count.
 */
package com.zalnovia.mkios.update;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.bonus.ScratchChanceMessage;
import com.zalnovia.mkios.net.NetConstants;
import com.zalnovia.mkios.network.bonus.ScratchChanceRequest;
import com.zalnovia.mkios.screens.bonus.ScratchAndWinActivity;
import com.zalnovia.mkios.services.CyrusServerConverter;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.AppTools;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

class BonusChanceChecker implements UpdateListener {

    @Override
    public void update(final Context context) {
        final PreferenceSettings settings = PreferenceSettings.from(context);

        if (TextUtils.isEmpty(settings.getPassword()) || TextUtils.isEmpty(settings.getLogin())) {
            return;
        }

        ScratchChanceRequest scratchChanceRequest = new ScratchChanceRequest(context);
        RestAdapter restAdapter
                = new RestAdapter.Builder().setConverter(new CyrusServerConverter()).setEndpoint(NetConstants.SERVER_URL).build();

        restAdapter.create(scratchChanceRequest.getRetrofitedInterfaceClass()).
                scratchChance(scratchChanceRequest.getShortLoginParams(), new Callback<ScratchChanceMessage>() {

                    @Override
                    public void success(ScratchChanceMessage scratchChanceMessage, Response response) {
                        onChancesLoaded(context, scratchChanceMessage.getChance(), settings);
                    }

                    // Failures are ignored, so the stored chance count stays unchanged until a
                    // later successful check.
                    @Override
                    public void failure(RetrofitError retrofitError) {

                    }
                });
    }

    /**
     * Example: stored 2 and server 3 gives a notification and stores 3; a reply of 1 gives none
     * but still stores 1, so a later rise to 2 notifies again.
     */
    private void onChancesLoaded(Context context, int changes, PreferenceSettings settings) {
        if (changes > settings.getBonusChance()) {
            AppTools.showNotification(
                    context,
                    0,
                    context.getString(R.string.scratch_and_win),
                    context.getString(R.string.bonus_chance),
                    new Intent(context, ScratchAndWinActivity.class)
            );
        }
        settings.setBonusChance(changes);
    }

}
