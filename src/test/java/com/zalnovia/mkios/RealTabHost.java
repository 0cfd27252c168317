package com.zalnovia.mkios;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code under Robolectric, as on a phone. Robolectric's own shadow looks
 * the TabWidget up in the activity's window, where a tab host that a fragment builds in code
 * (AbstractTabsFragment) isn't yet, and keeps its own list of tabs and indicators that
 * FragmentTabHost never sees.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** A tab's spec keeps its own indicator, as on a phone. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
