package com.zalnovia.mkios;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and its TabSpec run their own code under Robolectric, in place of Robolectric's
 * ShadowTabHost, whose tab bookkeeping bypasses the real one (its getTabWidget looks in the
 * activity only, so a FragmentTabHost built in code, as AbstractTabsFragment does, gets null).
 * Named in robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
