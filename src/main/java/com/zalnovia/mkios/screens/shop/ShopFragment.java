/*
 * A web view screen whose page address comes from the shop_online_url string resource.
 */
package com.zalnovia.mkios.screens.shop;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.AbstractWebViewFragment;

public class ShopFragment extends AbstractWebViewFragment {

    @Override
    protected int getURLResID() {
        return R.string.shop_online_url;
    }
}
