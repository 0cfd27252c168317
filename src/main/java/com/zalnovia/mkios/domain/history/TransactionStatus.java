/*
 * Turns status words into int codes and gives those codes an IntDef annotation so lint can check
 * them at compile time.
 */
package com.zalnovia.mkios.domain.history;

import android.support.annotation.IntDef;
import android.support.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@SuppressWarnings("WeakerAccess")
public class TransactionStatus {
    public static final int FAILED = -1;
    public static final int UNKNOWN = 0;
    public static final int SUCCESS = 1;
    public static final int PENDING = 2;

    private static final String SUCCESS_STR = "SUCCESS";
    private static final String FAILED_STR = "FAILED";
    private static final String PENDING_STR = "PENDING";

    /**
     * Matching ignores case: "pending" yields 2 and "Failed" yields -1. Null or an unknown word
     * such as "DONE" yields UNKNOWN (0), and the constant-first calls keep null from throwing.
     */
    public static int parseStatus(@Nullable String status) {
        return SUCCESS_STR.equalsIgnoreCase(status) ? SUCCESS :
               FAILED_STR.equalsIgnoreCase(status) ? FAILED :
               PENDING_STR.equalsIgnoreCase(status) ? PENDING :
               UNKNOWN;
    }


    /**
     * SOURCE retention means the annotation exists only for compile-time checks and is gone at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({FAILED, UNKNOWN, SUCCESS, PENDING})
    public @interface Status {}
}
