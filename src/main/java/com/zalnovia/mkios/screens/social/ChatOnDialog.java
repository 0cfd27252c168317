/*
 * Asks the user to confirm, and on Yes sends the message stored in its arguments through
 * MessageAPI. Any link found in the text is passed separately. A toast appears when the API
 * returns one of the codes mapped below.
 */
package com.zalnovia.mkios.screens.social;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.sec.chaton.clientapi.MessageAPI;

import org.jetbrains.annotations.Nullable;

public class ChatOnDialog extends DialogFragment implements DialogInterface.OnClickListener {

    private static final String ARG_MESSAGE = "message";
    @Nullable
    private String mTopUPMessage;

    /**
     * The message is kept in the arguments bundle, so it survives recreation of the fragment;
     * onCreate reads it back.
     */
    public static ChatOnDialog getInstance(String message) {
        ChatOnDialog fmt = new ChatOnDialog();
        fmt.setArguments(new Bundle());
        fmt.getArguments().putString(ARG_MESSAGE, message);
        return fmt;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTopUPMessage = getArguments().getString(ARG_MESSAGE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Yes is routed to this fragment's onClick; No has no listener and only closes the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dlg_chat_on_title)
                .setMessage(R.string.dlg_chat_on_message)
                .setCancelable(true)
                .setPositiveButton(R.string.yes, this)
                .setNegativeButton(R.string.no, null)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With a null message, nothing is sent.
        if (mTopUPMessage != null) {
            String msg = mTopUPMessage;
            String url = null;
            //looking for url
            int httppos = msg.indexOf("http:");
            if (httppos >= 0) {
                int httpend = msg.indexOf(" ", httppos);
                if (httpend < 0) {
                    url = msg.substring(httppos);
                } else {
                    url = msg.substring(httppos, httpend);
                }
            }
            sendMsg(msg, url);
        }
    }

    private void sendMsg(String text, String url) {
        int sendResult;
        // A null or empty url, meaning no link was found, uses the plain text call.
        if (TextUtils.isEmpty(url)) {
            sendResult = MessageAPI.sendTextMessage(getActivity(), text);
        } else {
            sendResult = MessageAPI.sendTextMessageWithURL(getActivity(), text, url);
        }

        // map MessageAPI result codes to user-facing errors
        Integer errorMessageResID;
        // Code 2 shows error_chat_on_version, and codes 3, 6 and 7 show
        // error_chat_on_send_message. Any other code shows no toast.
        switch (sendResult) {
            case 2:
                errorMessageResID = R.string.error_chat_on_version;
                break;
            case 3:
            case 6:
            case 7:
                errorMessageResID = R.string.error_chat_on_send_message;
                break;
            default:
                errorMessageResID = null;
                break;
        }
        if (errorMessageResID != null) {
            Toast.makeText(getActivity(), getString(errorMessageResID), Toast.LENGTH_SHORT).show();
        }
    }

}
