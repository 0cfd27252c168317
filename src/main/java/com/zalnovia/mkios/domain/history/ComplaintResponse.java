/*
 * Reply to a complaint, parsed by Gson, holding the answer text and a processed flag. The nested
 * List subclass gives Gson a concrete type for parsing an array of replies.
 */
package com.zalnovia.mkios.domain.history;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ComplaintResponse implements Serializable {
    private static final String COMPLAINT_CLOSED = "Y";

    @SerializedName("answer")
    private String mAnswer;

    @SerializedName("processed")
    private String mStatus;

    public String getAnswer() {
        return mAnswer;
    }

    /**
     * Closed only when "processed" is "Y" in either case. Null or any other value means the
     * complaint is still open.
     */
    public boolean isClosed() {
        return COMPLAINT_CLOSED.equalsIgnoreCase(mStatus);
    }

    public static class List extends ArrayList<ComplaintResponse> {

    }
}
