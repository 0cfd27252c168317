/*
 * A web-view screen whose page address comes from the tips_info_url string resource.
 */
package com.zalnovia.mkios.screens.tips_info;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.AbstractWebViewFragment;

public class TipsInfoFragment extends AbstractWebViewFragment {
    @Override
    protected int getURLResID() {
        return R.string.tips_info_url;
    }
}
