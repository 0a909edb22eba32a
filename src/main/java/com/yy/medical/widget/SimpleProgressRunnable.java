/*
 * Repeating tick for a SimpleTextProgressView. Each run appends the next dot frame to the
 * progressing text and posts itself again on the view's handler, until the summed intervals reach
 * the view's timeout and onTimeout is called.
 */
package com.yy.medical.widget;

import com.yy.base.util.log.DebugLog;

final class SimpleProgressRunnable implements Runnable {
    final SimpleTextProgressView view;

    SimpleProgressRunnable(final SimpleTextProgressView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // In the layout editor, or once progressing is false, the runnable returns without posting
        // itself again, which ends the loop.
        if (!(view.isInEditMode())) {
            if (view.progressing) {
                view.tickCount += SimpleTextProgressView.updateInterval;
                // dotIndex only grows, and the modulo chooses the frame. With 3 frames, indexes 0,
                // 1, 2, 3 give frames 0, 1, 2, 0.
                int frame = view.dotIndex++ % SimpleTextProgressView.dotFrames.length;
                view.setText(String.valueOf(view.progressingText) + SimpleTextProgressView.dotFrames[frame]);
                // tickCount adds one interval per tick rather than measuring real time. For
                // example, an interval of 500 and a timeout of 2000 give four ticks before
                // onTimeout.
                if (view.tickCount < view.timeoutMillis) {
                    DebugLog.info(this, "progressing");
                    view.handler.postDelayed(this, SimpleTextProgressView.updateInterval);
                } else {
                    DebugLog.info(this, "timeout");
                    view.onTimeout();
                }
            }
        }
    }
}
