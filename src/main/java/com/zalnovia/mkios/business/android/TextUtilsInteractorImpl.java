/*
 * Implements the text utility interface by forwarding each call to Android's TextUtils.
 */
package com.zalnovia.mkios.business.android;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

public class TextUtilsInteractorImpl implements ITextUtilsInteractor {

  @Override
  public boolean isEmpty(@Nullable CharSequence str) {
    // True for null and for a zero-length sequence; text made only of spaces counts as not empty.
    return TextUtils.isEmpty(str);
  }

  @NonNull
  @Override
  public String join(@NonNull CharSequence delimiter, @NonNull Object[] tokens) {
    // Each token is turned into text with toString and separated by the delimiter, e.g. ", " with
    // {"a","b"} gives "a, b"; an empty array gives "".
    return TextUtils.join(delimiter, tokens);
  }

  @NonNull
  @Override
  public String join(@NonNull CharSequence delimiter, @NonNull Iterable tokens) {
    return TextUtils.join(delimiter, tokens);
  }
}
