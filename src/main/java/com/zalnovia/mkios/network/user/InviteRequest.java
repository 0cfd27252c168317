/*
 * Calls the service's inviteUser with the short login parameters and returns its SuccessMessage.
 * The request keeps no state of its own beyond what the base class holds.
 */
package com.zalnovia.mkios.network.user;

import android.content.Context;

import com.zalnovia.mkios.domain.SuccessMessage;
import com.zalnovia.mkios.network.AbstractRequest;

public class InviteRequest extends AbstractRequest<SuccessMessage, UserInterface> {

    public InviteRequest(Context context) {
        super(context, "InviteInfo", SuccessMessage.class, UserInterface.class);
    }

    @Override
    public SuccessMessage loadDataFromNetwork() throws Exception {
        return getService().inviteUser(getShortLoginParams());
    }
}
