/*
 * Implements string resource lookup by handing each call to the Context given at construction.
 */
package com.zalnovia.mkios.business.android;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

public class ResourcesInteractorImpl implements IResourcesInteractor {

  @NonNull
  private final Context mContext;

  public ResourcesInteractorImpl(@NonNull Context context) {
    this.mContext = context;
  }

  @NonNull
  @Override
  public String getString(@StringRes int stringId) {
    return mContext.getString(stringId);
  }

  @NonNull
  @Override
  public String getString(@StringRes int stringId, @NonNull Object... formatArgs) {
    // formatArgs are applied to the resource text as String.format would apply them; an id with no
    // matching resource makes Context throw Resources.NotFoundException.
    return mContext.getString(stringId, formatArgs);
  }
}
