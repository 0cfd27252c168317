/*
 * Posts free-text wish-list feedback through UserInterface.wishList under the "Wishlist" command.
 */
package com.zalnovia.mkios.network.user;

import android.content.Context;

import com.zalnovia.mkios.domain.SuccessMessage;
import com.zalnovia.mkios.network.AbstractRequest;

public class WishListRequest extends AbstractRequest<SuccessMessage, UserInterface> {

    private String mText;

    public WishListRequest(Context context, String text) {
        super(context, "Wishlist", SuccessMessage.class, UserInterface.class);
        this.mText = text;
    }

    @Override
    public SuccessMessage loadDataFromNetwork() throws Exception {
        // Sends the text with the short login parameters and returns the server's SuccessMessage
        // unchanged.
        return getService().wishList(mText, getShortLoginParams());
    }
}
