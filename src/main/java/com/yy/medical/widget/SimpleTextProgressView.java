/*
 * Animates a TextView while a wait is in progress and switches it to a timeout text when the wait
 * ends. The texts and the timeout come from XML attributes. A main-looper Handler posts a tick
 * runnable that drives the animation. Attaching, becoming visible, detaching and hiding start or
 * stop the ticks. onTimeout ends the cycle for good by setting timedOut, after which startProgress
 * returns at once. In the layout editor no handler is created, and every start and stop returns
 * early.
 */
package com.yy.medical.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.yy.base.util.log.DebugLog;
import com.yy.medical.Attrs.Styleable;

public class SimpleTextProgressView extends TextView {
    CharSequence progressingText;
    private CharSequence successText;
    CharSequence timeoutText;
    boolean progressing = false;
    boolean timedOut = false;
    /**
     * timeoutMillis is 30000 ms unless attribute 3 overrides it.
     */
    int dotIndex = 0, tickCount = 0, timeoutMillis = 30000;
    static int updateInterval = 500;
    /**
     * Three frames of dots, padded with spaces so every frame is three characters long.
     */
    static String[] dotFrames = new String[] {".  ", ".. ", "..." };
    Handler handler;
    ProgressListener listener;
    private Runnable tickRunnable;

    public SimpleTextProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler();
        readAttributes(context, attrs);
    }

    public SimpleTextProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHandler();
        readAttributes(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts only once per attachment and only while visible; a hidden view waits for
        // setVisibility.
        if (!progressing && getVisibility() == View.VISIBLE) {
            progressing = true;
            startProgress();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (progressing) {
            progressing = false;
            stopProgress();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        DebugLog.debug(this, "setVisibility " + visibility);
        // This sets the progressing flag without checking it. Repeated VISIBLE calls are harmless
        // because startProgress removes any pending tick first.
        switch (visibility) {
            case View.VISIBLE:
                progressing = true;
                startProgress();
                break;
            case View.INVISIBLE:
            case View.GONE:
                stopProgress();
                break;
            default:
                stopProgress();
                break;
        }
    }

    /**
     * In edit mode the handler and the runnable stay null; startProgress and stopProgress check
     * isInEditMode before using them.
     */
    private void initHandler() {
        if (!isInEditMode()) {
            handler = new Handler(Looper.getMainLooper());
            tickRunnable = new SimpleProgressRunnable(this);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (isInEditMode())
            return;
        TypedArray ta = context.obtainStyledAttributes(attrs, Styleable.SimpleTextProgressView);
        int n = ta.getIndexCount();
        for (int i = 0; i < n; i++) {
            // getIndex yields only attributes set in XML, by styleable position: 0 progress text,
            // 1 success text, 2 timeout text, 3 timeout.
            switch (ta.getIndex(i)) {
                case 0:
                    int resId = ta.getResourceId(0, 0);
                    // A positive resource id means the attribute references a resource, whose text
                    // keeps its styling; otherwise the literal string is read.
                    if (resId > 0) {
                        progressingText = ta.getResources().getText(resId);
                    } else {
                        progressingText = ta.getString(0);
                    }
                    break;
                case 1:
                    resId = ta.getResourceId(1, 0);
                    if (resId > 0) {
                        successText = ta.getResources().getText(resId);
                    } else {
                        successText = ta.getString(1);
                    }
                    break;
                case 2:
                    resId = ta.getResourceId(2, 0);
                    if (resId > 0) {
                        timeoutText = ta.getResources().getText(resId);
                    } else {
                        timeoutText = ta.getString(2);
                    }
                    break;
                case 3:
                    resId = ta.getResourceId(3, 0);
                    if (resId > 0) {
                        // An integer resource reference is resolved here; a literal value is read
                        // directly with 30000 as its default.
                        timeoutMillis = ta.getResources().getInteger(resId);
                    } else {
                        timeoutMillis = ta.getInt(3, 30000);
                    }
                    break;
            }

        }
        DebugLog.debug(this, "progressingText:" + progressingText + "sucessText:" + successText
                + ",timeoutText:" + timeoutText + ",timeout:" + timeoutMillis);
        ta.recycle();
    }

    private void startProgress() {
        // After a timeout nothing restarts the ticks, not even a new VISIBLE call or a new attach.
        if (timedOut || isInEditMode()) {
            return;
        }

        DebugLog.debug(this, "startProgress");
        // Removing the pending tick first keeps a single tick chain, so repeated starts don't run
        // two animations at once.
        handler.removeCallbacks(tickRunnable);
        // Each start restarts from the first dot frame.
        dotIndex = 0;
        handler.post(tickRunnable);
    }

    final void stopProgress() {
        if (isInEditMode()) {
            return;
        }

        DebugLog.debug(this, "stopProgress");
        // Only the pending tick is removed; the text is left as it was.
        handler.removeCallbacks(tickRunnable);
    }

    /**
     * Marks the progress as timed out, shows the timeout text and notifies the listener.
     */
    final void onTimeout() {
        CharSequence text = timeoutText;
        // The flag is set before stopping, so any later start request returns at once.
        timedOut = true;
        stopProgress();
        // A null timeout text leaves the last shown text in place.
        if (text != null) {
            setText(text);
        }
        if (listener != null) {
            listener.onTimeOut(this);
        }
    }

    public interface ProgressListener {
        void onTimeOut(SimpleTextProgressView view);

        void onSuccess(SimpleTextProgressView view);
    }
}
