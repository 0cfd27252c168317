/*
 * Asks the server to change the user's level to the given value, using the short login parameters.
 * The reply then passes through the inherited updateBalance, and that result is returned.
 */
package com.zalnovia.mkios.network.user;

import android.content.Context;

import com.zalnovia.mkios.domain.NewBalanceMessage;
import com.zalnovia.mkios.network.AbstractRequest;

public class UserChangeLevelRequest extends AbstractRequest<NewBalanceMessage, UserInterface> {
    private String mNewLevel;

    public UserChangeLevelRequest(Context context, String newLevel) {
        super(context, "ChgLevel", NewBalanceMessage.class, UserInterface.class);
        mNewLevel = newLevel;
    }

    @Override
    public NewBalanceMessage loadDataFromNetwork() throws Exception {
        return updateBalance(getService().changeLevel(mNewLevel, getShortLoginParams()));
    }
}
