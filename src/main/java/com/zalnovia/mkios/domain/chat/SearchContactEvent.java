/*
 * An immutable event that carries the non-null text of a contact search, set once in the
 * constructor.
 */
package com.zalnovia.mkios.domain.chat;

import android.support.annotation.NonNull;

public class SearchContactEvent {
    private @NonNull String mText;

    public SearchContactEvent(@NonNull String text) {
        mText = text;
    }

    public @NonNull String getText() {
        return mText;
    }
}
