/*
 * Gesture listener for the media fragment that acts only on single taps, while every other
 * callback is empty and returns false. A tap returns true only when the media surface view is
 * visible and the fragment's isInArea finds the tap's coordinates inside that view.
 */
package com.yy.medical.home.live.channel;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.yy.base.util.log.DebugLog;

final class MediaTapGestureListener implements GestureDetector.OnGestureListener {
    final ChannelMediaFragment fragment;

    MediaTapGestureListener(ChannelMediaFragment frag) {
        fragment = frag;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
        // empty
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        DebugLog.debug(this, "onSingleTapUp");
        if (fragment.mediaSurface.getView().getVisibility() == View.VISIBLE) {
            if (ChannelMediaFragment.isInArea(fragment.mediaSurface.getView(),
                    event.getX(),
                    event.getY())) {
                return true;
            }
        }
        // Taps on a hidden surface or outside its bounds return false, leaving the tap unconsumed
        // for the caller.
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        // empty
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        // empty
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        // empty
        return false;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // empty
        return false;
    }
}
