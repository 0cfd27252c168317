/*
 * Turns a social-network reply into a list for its ResultListener, and shows an error dialog on
 * failure.
 */
package com.zalnovia.mkios.net.social;

import android.content.Context;
import android.text.TextUtils;

import com.zalnovia.mkios.net.base.BaseReceiver;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class SocialNetworksReceiver extends BaseReceiver<SocialResponse> {

  private ResultListener mResultListener;

  public SocialNetworksReceiver(@NotNull Context context, ResultListener resultListener) {
    super(context);
    mResultListener = resultListener;
  }

  @Override
  public void onFailure(String serverAnswer, String messageId) {
    super.onFailure(serverAnswer, messageId);
    showErrorDialog(messageId);
  }

  @Override
  public void onSuccess(SocialResponse result) {
    super.onSuccess(result);

    ArrayList<SocialElement> socialElementArrayList = new ArrayList<>();
    // Elements are delivered only when the raw content is empty or starts with "SUCCESS". Any
    // other content produces no callback at all.
    if (TextUtils.isEmpty(result.getContent()) ||
        result.getContent().startsWith("SUCCESS")) {
      for (SocialElement element : result) {
        // Entries whose type string matches no known Type are dropped, so the listener may get an
        // empty list.
        if (element.getSocialType() != null) {
          socialElementArrayList.add(element);
        }
      }

      if (mResultListener != null) {
        mResultListener.onSuccess(socialElementArrayList);
      }
    }
  }
}
