/*
 * Interface for fetching string resources by id, either as stored or with format arguments filled
 * in.
 */
package com.zalnovia.mkios.business.android;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

public interface IResourcesInteractor {
  @NonNull String getString(@StringRes int stringId);
  @NonNull String getString(@StringRes int stringId, @NonNull Object... formatArgs);
}
