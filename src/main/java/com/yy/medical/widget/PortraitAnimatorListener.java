/*
 * When a portrait animation ends or repeats, shows either the back or the front portrait of a
 * LoginPortraitView, chosen by its flipped flag. Start and cancel are ignored.
 */
package com.yy.medical.widget;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;

final class PortraitAnimatorListener implements Animator.AnimatorListener {
    final LoginPortraitView portraitView;

    PortraitAnimatorListener(final LoginPortraitView portraitView) {
        this.portraitView = portraitView;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // flipped is read only at this point, so it must already name the side that should stay
        // visible after the animation. Both branches pass the same empty third argument.
        if (portraitView.flipped) {
            LoginPortraitView.showPortrait(portraitView, portraitView.backPortrait, "");
        } else {
            LoginPortraitView.showPortrait(portraitView, portraitView.frontPortrait, "");
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        // Each repeat makes the same choice the end callback makes, so the shown portrait matches
        // flipped after every cycle.
        if (portraitView.flipped) {
            LoginPortraitView.showPortrait(portraitView, portraitView.backPortrait, "");
        } else {
            LoginPortraitView.showPortrait(portraitView, portraitView.frontPortrait, "");
        }
    }
}
