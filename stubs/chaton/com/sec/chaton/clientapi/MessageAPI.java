/*
 * Stand-in for Samsung ChatON's client API (com.sec.chaton.clientapi), which talks to another
 * program on the device and which no registry serves. ChatON is never installed here: every send
 * answers RESULT_NOT_INSTALLED and sends nothing.
 */
package com.sec.chaton.clientapi;

import android.content.Context;
import android.util.Log;

public final class MessageAPI {

    /** The answer to every call: ChatON is not installed. This stand-in's own code. */
    public static final int RESULT_NOT_INSTALLED = -1;

    private static final String LOG_TAG = "MessageAPI(stand-in)";

    private MessageAPI() {
    }

    public static int sendTextMessage(Context context, String text) {
        Log.d(LOG_TAG, "ChatON is not installed; message not sent");
        return RESULT_NOT_INSTALLED;
    }

    public static int sendTextMessageWithURL(Context context, String text, String url) {
        Log.d(LOG_TAG, "ChatON is not installed; message not sent");
        return RESULT_NOT_INSTALLED;
    }
}
