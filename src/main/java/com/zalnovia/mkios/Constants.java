package com.zalnovia.mkios;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * App-wide constants.
 */
public interface Constants {

    /**
     * How long, in seconds, a Jabber-ordered USSD call waits for the reply (polled every 10 s).
     */
    long JB_WAITING_USSD_TIME = 120L;

    /**
     * Date of list rows; used on the UI thread only.
     */
    DateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
}
