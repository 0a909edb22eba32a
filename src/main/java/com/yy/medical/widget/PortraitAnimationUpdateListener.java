/*
 * Calls invalidate on a LoginPortraitView at every update of a ValueAnimator, so the view's own
 * drawing code runs once per animation frame while the animator is active.
 */
package com.yy.medical.widget;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;

final class PortraitAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final LoginPortraitView portraitView;

    PortraitAnimationUpdateListener(final LoginPortraitView portraitView) {
        this.portraitView = portraitView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        portraitView.invalidate();
    }
}
