/*
 * A social networks dialog that posts the social info text from settings to each loaded network.
 */
package com.zalnovia.mkios.screens.social;

import android.app.Activity;
import android.content.DialogInterface;

public class TopUPSocialNetworksDialog extends SocialNetworksDialog {
    private String mPostMsg;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read after super.onAttach, which loads the settings that getSettings returns.
        mPostMsg = getSettings().getSocialInfo();
    }

    @Override
    protected String getPostMessage() {
        return mPostMsg;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
