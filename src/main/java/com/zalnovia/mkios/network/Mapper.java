/*
 * Converts values both ways between types T and K.
 */
package com.zalnovia.mkios.network;

import android.support.annotation.NonNull;

public interface Mapper<T, K> {

    @NonNull
    K mapFrom(@NonNull T t);

    @NonNull
    T mapTo(@NonNull K k);
}
