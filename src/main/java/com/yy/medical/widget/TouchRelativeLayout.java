/*
 * Lets a caller watch every touch event reaching this layout before its children do, without
 * changing where the event goes.
 */
package com.yy.medical.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class TouchRelativeLayout extends RelativeLayout {
    private OnTouchListener touchListener;

    public TouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setTouchInterceptor(OnTouchListener touchInterceptor) {
        touchListener = touchInterceptor;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchListener != null) {
            // The listener's return value is ignored, so it can observe events but not consume
            // them; dispatch then proceeds as in a plain RelativeLayout.
            touchListener.onTouch(this, ev);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
