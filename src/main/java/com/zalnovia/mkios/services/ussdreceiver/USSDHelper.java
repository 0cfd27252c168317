package com.zalnovia.mkios.services.ussdreceiver;

import android.content.Context;
import android.util.Log;

import com.zalnovia.mkios.tools.USSDTools;
import com.zalnovia.mkios.update.Sequence;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeoutException;

import rx.Observable;

/**
 * Stand-in for the device's USSD plumbing. A USSD reply is read from the phone's screen by an
 * accessibility service on a real device; there is none here. executeUSSD dials through
 * USSDTools like the rest of the app, and getResponse reports that no reply came, unless a test's
 * own call (setNextReplyForTests) gave the network's reply to the next USSD dialled.
 */
public class USSDHelper {

    private static final String LOG_TAG = USSDHelper.class.getName();

    private static final Map<Long, String> sReplies = new ConcurrentHashMap<>();
    private static volatile String sNextReply;
    private static volatile String sLastDialled;

    /**
     * Test hook: the reply that the next USSD dialled gets.
     */
    public static void setNextReplyForTests(String reply) {
        sNextReply = reply;
    }

    /**
     * Test hook: the last USSD dialled.
     */
    public static String getLastDialledForTests() {
        return sLastDialled;
    }

    public static class MakeUSSDCallException extends Exception {
        public MakeUSSDCallException(Throwable cause) {
            super(cause);
        }
    }

    /**
     * Dials the USSD code and returns the id of the request.
     */
    public static long executeUSSD(Context context, String ussd, long waitResponseMs) throws MakeUSSDCallException {
        try {
            USSDTools.sendUssdRequest(context, ussd);
        } catch (RuntimeException e) {
            throw new MakeUSSDCallException(e);
        }
        long requestId = Sequence.get().nextLong();
        sLastDialled = ussd;
        String reply = sNextReply;
        sNextReply = null;
        if (reply != null) {
            sReplies.put(requestId, reply);
        }
        Log.d(LOG_TAG, "USSD request " + requestId + " dialled, reply awaited for " + waitResponseMs + " ms");
        return requestId;
    }

    public static Observable<String> getResponse(Context context, long requestId) {
        String reply = sReplies.remove(requestId);
        return reply != null ? Observable.just(reply) : Observable.error(new TimeoutException("No USSD reply for request " + requestId));
    }
}
