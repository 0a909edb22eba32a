/*
 * Turns single taps on the outer thirds of a LoginPortraitView into portrait switches and hands
 * every fling to the view.
 */
package com.yy.medical.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class PortraitGestureListener extends GestureDetector.SimpleOnGestureListener {
    final LoginPortraitView portraitView;

    PortraitGestureListener(final LoginPortraitView portraitView) {
        this.portraitView = portraitView;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        boolean consumed = true;
        // The tap position is measured in thirds of the width. With width 300, width3 is 100: a
        // tap at x 50 gives 0.5 and switches with false, x 250 gives 2.5 and switches with true,
        // and x 150 gives 1.5 and falls to the default handler.
        int width3 = portraitView.getWidth() / 3;
        float x = e.getX() / width3;
        if (x < 1.f) {
            LoginPortraitView.switchPortrait(portraitView, false);
        } else if (x > 2.f) {
            LoginPortraitView.switchPortrait(portraitView, true);
        } else {
            consumed = super.onSingleTapConfirmed(e);
        }
        return consumed;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only the horizontal velocity is passed on, and every fling is reported as consumed.
        portraitView.handleFling(e1, e2, velocityX);
        return true;
    }
}
