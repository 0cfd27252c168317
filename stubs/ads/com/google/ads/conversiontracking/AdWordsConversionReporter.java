/*
 * Stand-in for Google's AdWords conversion tracking library, which no registry serves: it records
 * nothing and sends nothing; a report only writes a log line.
 */
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public final class AdWordsConversionReporter {

    private static final String LOG_TAG = "AdWordsConversion(stand-in)";

    private AdWordsConversionReporter() {
    }

    /**
     * isRepeatable is ignored here.
     */
    public static void reportWithConversionId(Context context, String conversionId, String label,
                                              String value, boolean isRepeatable) {
        Log.d(LOG_TAG, "not sent: conversion " + conversionId + "/" + label + " value " + value);
    }
}
