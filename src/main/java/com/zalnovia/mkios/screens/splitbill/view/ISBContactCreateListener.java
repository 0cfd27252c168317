/*
 * Callback that reports the non-null name and phone of a newly created contact.
 */
package com.zalnovia.mkios.screens.splitbill.view;

import android.support.annotation.NonNull;

public interface ISBContactCreateListener {
    void onNewContactCreated(@NonNull String name, @NonNull String phone);
}
