/*
 * Feeds every touch to a ScaleGestureDetector, and to a GestureDetector when no pinch is under
 * way. Their callbacks become zoomTo and move calls on ImageViewTouchBase, which clamps and
 * applies the changes; this class only maps gestures to them.
 */
package com.yy.a.widget.zoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * The zoomable image view driven by touch: a pinch zooms, a double tap zooms in to twice the size
 * about the tapped point or back out, a drag moves the zoomed picture, and a single tap that is
 * no double tap goes to the listener.
 */
public class ImageViewTouch extends ImageViewTouchBase {

    /** Told of a single tap. */
    public interface c_2 {
        void onSingleTapConfirmed();
    }

    private c_2 singleTapListener;
    private final GestureDetector gestures;
    private final ScaleGestureDetector pinch;

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent event) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                if (singleTapListener != null) {
                    singleTapListener.onSingleTapConfirmed();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                // A picture zoomed past 1 goes back to 1; otherwise it zooms to 2 about the tap.
                // At exactly 1, a double tap always zooms in.
                zoomTo(getScale() > 1f ? 1f : 2f, event.getX(), event.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent first, MotionEvent now, float dx, float dy) {
                // The detector gives the distance as old position minus new, so it is negated to
                // make the picture follow the finger.
                move(-dx, -dy);
                return true;
            }
        });
        pinch = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous event, so it multiplies the current
                // scale. For example, 2 times 1.1 asks for 2.2, which zoomTo then clamps.
                zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /**
     * Sets the single-tap listener, or removes it when given null.
     */
    public void a(c_2 listener) {
        singleTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        pinch.onTouchEvent(event);
        // While a pinch runs, the gesture detector gets no events, so the fingers' motion is not
        // also taken as a drag or a tap.
        if (!pinch.isInProgress()) {
            gestures.onTouchEvent(event);
        }
        // The view claims every touch, including ones no detector used.
        return true;
    }
}
