/*
 * Interface for checking whether text is null or empty, and for joining array or iterable tokens
 * with a delimiter between them.
 */
package com.zalnovia.mkios.business.android;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface ITextUtilsInteractor {
  boolean isEmpty(@Nullable CharSequence text);
  @NonNull String join(@NonNull CharSequence delimiter, @NonNull Object[] tokens);
  @NonNull String join(@NonNull CharSequence delimiter, @NonNull Iterable tokens);
}
