package com.zalnovia.mkios.services.ussdreceiver;

import android.content.Context;
import android.util.Log;

import com.zalnovia.mkios.tools.USSDTools;
import com.zalnovia.mkios.update.Sequence;

import java.util.concurrent.TimeoutException;

import rx.Observable;

/**
 * Stand-in for the device's USSD plumbing. A USSD reply is read from the phone's screen by an
 * accessibility service on a real device; there is none here. executeUSSD dials through
 * USSDTools like the rest of the app, and getResponse gives the reply that a test's own call
 * (setReplyForTests) puts on the device's screen, or reports that no reply came.
 */
public class USSDHelper {

    private static final String LOG_TAG = USSDHelper.class.getName();

    private static volatile String sReply;
    private static volatile String sLastUssd;

    /** For tests: the reply that the next USSD session shows (null: none comes). */
    public static void setReplyForTests(String reply) {
        sReply = reply;
    }

    /** For tests: the USSD code dialled last. */
    public static String getLastUssdForTests() {
        return sLastUssd;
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
        sLastUssd = ussd;
        long requestId = Sequence.get().nextLong();
        Log.d(LOG_TAG, "USSD request " + requestId + " dialled, reply awaited for " + waitResponseMs + " ms");
        return requestId;
    }

    public static Observable<String> getResponse(Context context, long requestId) {
        String reply = sReply;
        sReply = null;
        return reply != null ? Observable.just(reply)
                : Observable.error(new TimeoutException("No USSD reply for request " + requestId));
    }
}
