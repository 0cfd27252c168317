package com.zalnovia.mkios;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the framework's own TabHost run on the phone of the tests and the launcher: Robolectric's
 * ShadowTabHost keeps the tabs (and its ShadowTabSpec their indicators) to itself and finds no
 * TabWidget in a tab host built in code (the payment screens' FragmentTabHost), so these shadows,
 * named in robolectric.properties, take their place and implement nothing.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
