/*
 * Blocks touches to its children for a while: startIntercepting turns interception on and posts a
 * runnable to run 2000 ms later.
 */
package com.yy.medical.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class TimerLinearLayout extends LinearLayout {
    boolean intercepting = false;
    private int delayMillis = 2000;

    public TimerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void startIntercepting() {
        this.intercepting = true;
        // Each call posts a new runnable, so repeated calls schedule several of them.
        postDelayed(new TimerLayoutRunnable(this), delayMillis);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends the rest of the touch stream to this layout instead of its
        // children.
        return intercepting;
    }
}
