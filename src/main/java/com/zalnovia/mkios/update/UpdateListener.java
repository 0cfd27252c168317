/*
 * Contract for one task that the update check runs with a Context.
 */
package com.zalnovia.mkios.update;

import android.content.Context;

public interface UpdateListener {
    void update(Context context);
}
