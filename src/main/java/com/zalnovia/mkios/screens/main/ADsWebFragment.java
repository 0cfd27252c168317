package com.zalnovia.mkios.screens.main;

import android.webkit.WebView;

import com.zalnovia.mkios.screens.web.WebViewFragment;

/**
 * Shows the advertisement page for ADsActivity. Tapped links open outside the app.
 */
public class ADsWebFragment extends WebViewFragment {

    @Override
    protected boolean showZoomControls() {
        return false;
    }

    @Override
    protected void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Nothing to show when the ad can't load, so the screen closes at once.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
