/*
 * A web view screen that loads the bundled smscommand.html asset in the same view whenever loading
 * reports an error.
 */
package com.zalnovia.mkios.screens.sms;

import android.webkit.WebView;

import com.zalnovia.mkios.screens.web.WebViewFragment;

public class SMSCommandFragment extends WebViewFragment {

    @Override
    protected void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        view.loadUrl("file:///android_asset/smscommand/smscommand.html");
    }
}
