package com.zalnovia.mkios.screens.web;

import android.os.Bundle;

import com.zalnovia.mkios.screens.AbstractWebViewFragment;
import com.zalnovia.mkios.tools.NetworkApiTool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Shows the page given in the arguments (WebViewActivity's extras). With WITH_LOGIN the page is
 * posted the user's login, time and signature.
 */
public class WebViewFragment extends AbstractWebViewFragment {

    private Bundle getArgs() {
        return getArguments() == null ? Bundle.EMPTY : getArguments();
    }

    @Override
    protected String getURL() {
        return getArgs().getString(WebViewActivity.URL_TO_OPEN, "");
    }

    @Override
    protected String getPostData() {
        if (!getArgs().getBoolean(WebViewActivity.WITH_LOGIN)) {
            return null;
        }
        // Form-encoded body: username=...&time=...&signature=...
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : NetworkApiTool.getShortRequestParams().entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported
        }
        return body.toString();
    }
}
