/*
 * A draggable, animated bubble placed directly in the window manager as a system alert window. A
 * GestureDetector turns touches into actions: a drag moves the bubble by rewriting x and y in the
 * shared layoutParams and calling updateViewLayout, a confirmed single tap navigates to the
 * current channel, and a double tap leaves the channel. updateViewLayout needs this view to have
 * been added to the window manager; anything the detector throws is caught and logged in
 * onTouchEvent.
 */
package com.yy.medical.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Parcelable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.yy.appmodel.YYAppModel;
import com.yy.base.util.log.DebugLog;
import com.yy.medical.R;
import com.yy.medical.util.NavigationUtil;

public class FloatingWindow extends RelativeLayout {
    /**
     * Starts as createDefaultParams; afterwards only x and y change, through dragging or
     * updateLayoutParams.
     */
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private GestureDetector gestureDetector;
    private Context context;
    /**
     * Finger position inside the bubble at touch-down; subtracting it while dragging keeps the
     * same point of the bubble under the finger.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    private float rawTouchX;
    private float rawTouchY;
    /**
     * Subtracted from every raw Y so screen coordinates line up with the window's y origin; it
     * stays 0 until setStatusBarOffset is called.
     */
    private int statusBarOffset;

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    public FloatingWindow(Context context) {
        super(context);
        this.context = context;
        this.windowManager = (WindowManager)this.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        this.layoutParams = createDefaultParams();
        setBackgroundResource(R.drawable.animation_floating);
        ((AnimationDrawable) getBackground()).start();
        this.gestureDetector = new GestureDetector(this.context, new GestureHandler());
        // With long press on, the detector stops reporting scrolls once a long press fires, so a
        // slow drag started by holding still would no longer move the bubble.
        this.gestureDetector.setIsLongpressEnabled(false);
    }

    public final int getParamX() {
        return this.layoutParams.x;
    }

    public final int getParamY() {
        return this.layoutParams.y;
    }

    public final void updateLayoutParams(WindowManager.LayoutParams params) {
        // Only x and y are copied into the field, so type, flags and size stay those of
        // createDefaultParams for later updateViewLayout calls.
        super.setLayoutParams(params);
        this.layoutParams.x = params.x;
        this.layoutParams.y = params.y;
    }

    public final void setStatusBarOffset(int value) {
        this.statusBarOffset = value;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            this.gestureDetector.onTouchEvent(event);
        } catch (Exception e) {
            DebugLog.error(this, "touch: %s", e);
        }
        // Returning true for every event, including down, keeps the rest of the gesture (moves,
        // up) coming to this view.
        return true;
    }

    private final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onDown(MotionEvent e) {
            touchOffsetX = e.getX();
            touchOffsetY = e.getY();
            rawTouchX = e.getRawX();
            rawTouchY = e.getRawY() - statusBarOffset;
            return super.onDown(e);
        }

        @Override
        public final boolean onScroll(MotionEvent point1, MotionEvent point2, float distanceX, float distanceY) {
            rawTouchX = point2.getRawX();
            rawTouchY = point2.getRawY() - statusBarOffset;
            // Example: touch-down at 30,20 inside the bubble, then raw 500,820 with an offset of
            // 50 gives rawTouchY 770, so x = 470 and y = 750.
            layoutParams.x = (int) (rawTouchX - touchOffsetX);
            layoutParams.y = (int) (rawTouchY - touchOffsetY);

            windowManager.updateViewLayout(FloatingWindow.this, layoutParams);
            return super.onScroll(point1, point2, distanceX, distanceY);
        }

        @Override
        public final boolean onSingleTapConfirmed(MotionEvent e) {
            // Confirmed taps wait out the double-tap timeout, so the first tap of a double tap
            // does not also navigate.
            NavigationUtil.serviceToCurrentChannel(context);
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public final boolean onDoubleTap(MotionEvent e) {
            YYAppModel.INSTANCE.channelModel().leave();
            return super.onDoubleTap(e);
        }
    }

    public static final WindowManager.LayoutParams createDefaultParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // A window of this type floats above other apps and needs the system alert window
        // permission to be added.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.format = PixelFormat.RGBA_8888;
        // Top-left gravity makes x and y plain offsets from the top-left corner, matching the
        // raw-coordinate arithmetic in onScroll.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        // Not focusable keeps key input with the window below; not touch-modal lets touches
        // outside the bubble reach other windows.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.x = 0;
        params.y = 0;
        params.width = LayoutParams.WRAP_CONTENT;
        params.height = LayoutParams.WRAP_CONTENT;
        return params;
    }

}
