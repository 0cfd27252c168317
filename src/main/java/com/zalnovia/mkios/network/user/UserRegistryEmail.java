/*
 * Attaches an extra email address to the account through UserInterface.registerEmailCopy under the
 * "RegisterEmailCopy" command.
 */
package com.zalnovia.mkios.network.user;

import android.content.Context;

import com.zalnovia.mkios.domain.SuccessMessage;
import com.zalnovia.mkios.network.AbstractRequest;

/**
 * Прикрепление email к аккаунту
 */

public class UserRegistryEmail extends AbstractRequest<SuccessMessage, UserInterface> {

    private String mEmail;

    public UserRegistryEmail(Context context, String emailCopy) {
        super(context, "RegisterEmailCopy", SuccessMessage.class, UserInterface.class);
        mEmail = emailCopy;
    }

    @Override
    public SuccessMessage loadDataFromNetwork() throws Exception {
        // Uses the short login parameters, unlike the refund and transfer requests, which send the
        // full set.
        return getService().registerEmailCopy(mEmail, getShortLoginParams());
    }
}
