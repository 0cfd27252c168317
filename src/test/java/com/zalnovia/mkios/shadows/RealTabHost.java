package com.zalnovia.mkios.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the framework's own TabHost run under Robolectric. Robolectric's ShadowTabHost keeps tabs
 * in a list of its own and has no TabWidget, so a FragmentTabHost built in code (the app's
 * AbstractTabsFragment) gets a null getTabWidget() and never shows its tabs' fragments. Registered
 * in robolectric.properties; with no methods of its own, every call reaches the real TabHost.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** Its tab specs, whose Robolectric shadow would likewise keep the indicator from TabHost. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
