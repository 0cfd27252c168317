package com.zalnovia.mkios;

import com.zalnovia.mkios.update.Sequence;

/**
 * Request codes shared by several screens.
 */
public final class RequestIds {

    /**
     * Fixed at class load from Sequence rather than written as a literal. Compare against this
     * field, never against a number.
     */
    public static final int REQ_PICK_CONTACT = Sequence.get().nextInt();

    private RequestIds() {
    }
}
