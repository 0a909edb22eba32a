/*
 * A Runnable the banner timer posts; it moves the activity's banner tab host one tab forward and
 * wraps around to the first tab after the last.
 */
package com.yy.medical.home.live;

import com.yy.medical.widget.tab.TouchAnimationTabHost;

final class BannerScrollTask implements Runnable {
    final LiveMainPageActivity activity;

    BannerScrollTask(LiveMainPageActivity activity) {
        this.activity = activity;
    }

    /** Shows the next banner, or the first after the last; the tab change schedules the next run. */
    @Override
    public final void run() {
        TouchAnimationTabHost host = activity.bannerTabHost;
        // For example, with 3 tabs, tabs 0 and 1 step forward and tab 2 goes back to tab 0.
        if (host.getCurrentTab() < host.getTabWidget().getTabCount() - 1) {
            host.showNextTab();
        } else {
            host.setCurrentTab(0);
        }
    }
}
