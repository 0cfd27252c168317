/*
 * Supplies the more_info_url string resource as the page address for the shared web-view fragment
 * base.
 */
package com.zalnovia.mkios.screens.more;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.AbstractWebViewFragment;

public class MoreFragment extends AbstractWebViewFragment {

    @Override
    protected int getURLResID() {
        return R.string.more_info_url;
    }
}
