package com.yy.medical.home.live;

final class LiveRefreshTask implements Runnable {
    final LiveMainPageActivity activity;

    LiveRefreshTask(LiveMainPageActivity activity) {
        this.activity = activity;
    }

    /** The automatic refresh: the lives and the schedules are asked for again. */
    @Override
    public final void run() {
        activity.loadData();
    }
}
