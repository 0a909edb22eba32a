package com.yy.medical.widget;

/**
 * Ends the interception of the layout given at construction.
 */
final class TimerLayoutRunnable implements Runnable {
    final TimerLinearLayout layout;

    TimerLayoutRunnable(TimerLinearLayout framenumberlayout) {
        layout = framenumberlayout;
    }

    @Override
    public final void run() {
        layout.intercepting = false;
    }
}
