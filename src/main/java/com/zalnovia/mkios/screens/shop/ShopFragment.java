package com.zalnovia.mkios.screens.shop;

import android.net.Uri;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.AbstractWebViewFragment;

public class ShopFragment extends AbstractWebViewFragment {

    @Override
    protected int getURLResID() {
        // The page shown is the URL held in this string resource.
        return R.string.shop_online_url;
    }

    @Override
    protected String getURL() {
        // The same page on the server that the system property mkios.server.url names, if any.
        String server = System.getProperty("mkios.server.url");
        return server == null ? super.getURL() : server + Uri.parse(super.getURL()).getPath();
    }
}
