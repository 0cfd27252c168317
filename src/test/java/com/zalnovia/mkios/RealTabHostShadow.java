package com.zalnovia.mkios;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost's own code run on this phone. Robolectric's default shadow of TabHost keeps the tabs
 * in a list of its own, adds no tab indicators and looks for the TabWidget only in the activity's
 * view tree, so a tab host that a fragment builds in code (AbstractTabsFragment) has no TabWidget
 * and no tabs to tap. Named in src/test/resources/robolectric.properties, with Spec.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {

    /** Lets TabSpec's own code run too, so that its indicator is what TabHost.addTab reads. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
