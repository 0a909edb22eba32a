package com.yy.medical.widget;

/**
 * Runnable that calls TimerLinearLayout.access$4700 on the layout given at construction.
 */
final class TimerLayoutRunnable implements Runnable {
    final TimerLinearLayout layout;

    TimerLayoutRunnable(TimerLinearLayout framenumberlayout) {
        layout = framenumberlayout;
    }

    @Override
    public final void run() {
        TimerLinearLayout.access$4700(layout);
    }
}
