/*
 * Receiver for news replies that keeps all of BaseReceiver's handling and only passes the context.
 */
package com.zalnovia.mkios.net.news;

import android.content.Context;

import com.zalnovia.mkios.net.base.BaseReceiver;

import org.jetbrains.annotations.NotNull;

public class NewsReceiver extends BaseReceiver<NewsResponse> {

    public NewsReceiver(@NotNull Context context) {
        super(context);
    }
}
