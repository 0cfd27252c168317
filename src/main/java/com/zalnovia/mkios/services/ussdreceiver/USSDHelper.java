package com.zalnovia.mkios.services.ussdreceiver;

import android.content.Context;
import android.util.Log;

import com.zalnovia.mkios.domain.ussd.RealmUSSD;
import com.zalnovia.mkios.domain.ussd.USSDStatus;
import com.zalnovia.mkios.tools.AppTools;
import com.zalnovia.mkios.tools.USSDTools;
import com.zalnovia.mkios.update.Sequence;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeoutException;

import io.realm.Realm;
import rx.Observable;

/**
 * Dials USSD codes and hands on their replies, which USSDService stores in ussd.realm as the phone
 * shows them: a request gets the first reply stored after its dial, within the wait given to it.
 */
public class USSDHelper {

    private static final String LOG_TAG = USSDHelper.class.getName();

    private static final long POLL_STEP_MS = 200L;

    /**
     * Each request's dial time and the end of its wait.
     */
    private static final Map<Long, long[]> sRequests = new ConcurrentHashMap<>();

    public static class MakeUSSDCallException extends Exception {
        public MakeUSSDCallException(Throwable cause) {
            super(cause);
        }
    }

    /**
     * Dials the USSD code and returns the id of the request.
     */
    public static long executeUSSD(Context context, String ussd, long waitResponseMs) throws MakeUSSDCallException {
        // The time is taken before the dial, so a reply stored while sendUssdRequest is still
        // running still counts as coming after the dial.
        long dialled = System.currentTimeMillis();
        try {
            USSDTools.sendUssdRequest(context, ussd);
        } catch (RuntimeException e) {
            // Only runtime failures of the dial are wrapped. No request id is then issued and
            // nothing is put in sRequests.
            throw new MakeUSSDCallException(e);
        }
        long requestId = Sequence.get().nextLong();
        // Holds the dial time and the end of the wait. For example, a dial at 10000 with
        // waitResponseMs 5000 stores {10000, 15000}.
        sRequests.put(requestId, new long[]{dialled, dialled + waitResponseMs});
        Log.d(LOG_TAG, "USSD request " + requestId + " dialled, reply awaited for " + waitResponseMs + " ms");
        return requestId;
    }

    /**
     * The request's reply; it waits for it on the subscribing thread until the request's wait is
     * up, then fails with a TimeoutException.
     */
    public static Observable<String> getResponse(final Context context, final long requestId) {
        return Observable.fromCallable(() -> {
            long[] request = sRequests.get(requestId);
            // An id that executeUSSD did not return has no entry and fails at once with the
            // TimeoutException.
            while (request != null) {
                String reply = findReply(context, request[0]);
                if (reply != null) {
                    return reply;
                }
                // The store is searched before the deadline is checked, so a reply is looked for
                // at least once, even with a wait of 0.
                if (System.currentTimeMillis() > request[1]) {
                    break;
                }
                // This blocks the subscribing thread for up to the whole wait. An interrupt ends
                // it with an InterruptedException instead of a TimeoutException.
                Thread.sleep(POLL_STEP_MS);
            }
            throw new TimeoutException("No USSD reply for request " + requestId);
        });
    }

    private static String findReply(Context context, long since) {
        Realm realm = Realm.getInstance(context, AppTools.USSD_REPLIES_REALM);
        try {
            // Sorting by startDate makes the first match the earliest reply at or after the dial.
            for (RealmUSSD reply : realm.where(RealmUSSD.class).equalTo("status", USSDStatus.STATUS_SUCCESS).findAllSorted("startDate")) {
                if (reply.getStartDate() >= since) {
                    return reply.getUssdResponse();
                }
            }
            return null;
        } finally {
            realm.close();
        }
    }
}
