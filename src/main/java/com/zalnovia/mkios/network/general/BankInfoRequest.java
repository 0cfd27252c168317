/*
 * Fetches bank information messages from the server, stores their contents in preferences as one
 * delimited string, and returns the response unchanged.
 */
package com.zalnovia.mkios.network.general;

import android.content.Context;
import android.text.TextUtils;

import com.zalnovia.mkios.net.messages.MessageElement;
import com.zalnovia.mkios.net.messages.MessageResponse;
import com.zalnovia.mkios.network.AbstractRequest;
import com.zalnovia.mkios.settings.PreferenceSettings;

import java.util.ArrayList;
import java.util.List;

public class BankInfoRequest extends AbstractRequest<MessageResponse, GeneralInterface> {

    public BankInfoRequest(Context context) {
        super(context, "Bankinfo", MessageResponse.class, GeneralInterface.class);
    }

    @Override
    public MessageResponse loadDataFromNetwork() throws Exception {

        MessageResponse bankInfo = getService().bankInfo(getShortLoginParams());

        PreferenceSettings settings = new PreferenceSettings(getContext());
        List<String> bankInfos = new ArrayList<>();
        // The response is iterated directly, so contents keep the response order; an empty
        // response makes an empty list, which joins to an empty string.
        for (MessageElement element : bankInfo) {
            bankInfos.add(element.getMessageContent());
        }

        // Joined with "|||", e.g. contents A and B become "A|||B"; any reader of this setting must
        // split on the same separator.
        settings.setBankInfoString(TextUtils.join("|||", bankInfos));

        return bankInfo;
    }
}
