/*
 * Fetches an invitation text with InviteRequest, then opens this share screen with that text as
 * the message, adding an email subject, its own label and its own title.
 */
package com.zalnovia.mkios.screens.share;

import android.os.Bundle;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.SuccessMessage;
import com.zalnovia.mkios.network.SimpleRequestListener;
import com.zalnovia.mkios.network.user.InviteRequest;
import com.zalnovia.mkios.screens.GeneralActivity;

public class InviteActivity extends ShareActivity {

    public static void openInviteActivity(final GeneralActivity activity) {
        // The loader is shown before the request runs. The share screen opens only from
        // onRequestSuccess, with the message carried in the result.
        activity.showLoader(null);
        activity.getSpiceManager().execute(new InviteRequest(activity), new SimpleRequestListener<SuccessMessage>(activity) {
            @Override
            public void onRequestSuccess(SuccessMessage result) {
                super.onRequestSuccess(result);
                ShareActivity.openShareActivity(activity, InviteActivity.class, result.getMessage());
            }
        });
    }

    @Override
    protected String getSubject() {
        return getString(R.string.share_email_subject);
    }

    @Override
    protected String getLabelMessage() {
        return getString(R.string.invite_share_label);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has set the generic title, so this title replaces it.
        getSupportActionBar().setTitle(R.string.invite_share);
    }
}
