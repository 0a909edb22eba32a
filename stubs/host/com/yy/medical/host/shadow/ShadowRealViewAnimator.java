package com.yy.medical.host.shadow;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Not a stand-in: lets ViewAnimator (and so ViewFlipper) run its own code, as on a device, in
 * place of Robolectric's ShadowViewAnimator, which keeps the shown child's index aside and does
 * not wrap it when a first child is added, so nothing shows.
 */
@Implements(ViewAnimator.class)
public class ShadowRealViewAnimator extends ShadowViewGroup {
}
