package com.yy.medical.host.shadow;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Not a stand-in: lets TabHost run its own code, as on a device, in place of Robolectric's
 * ShadowTabHost, which keeps the tabs in a list of its own and puts each tab's indicator on the
 * host itself instead of in its TabWidget.
 */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

    /** The same for a tab's spec, whose indicator and content Robolectric's shadow keeps aside. */
    @Implements(TabHost.TabSpec.class)
    public static class ShadowRealTabSpec {
    }
}
