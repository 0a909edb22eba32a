/*
 * The tab change listener of the banner host. Every change, whether by swipe or by
 * BannerScrollTask, switches the activity's banner auto scroll off and straight back on.
 */
package com.yy.medical.home.live;

import android.widget.TabHost;

final class TabChangeListener implements TabHost.OnTabChangeListener {
    final LiveMainPageActivity activity;

    TabChangeListener(LiveMainPageActivity activity) {
        this.activity = activity;
    }

    /** Each banner shown, by hand or by the timer, stays its full time before the next. */
    @Override
    public final void onTabChanged(String tabId) {
        activity.setBannerAutoScroll(false);
        activity.setBannerAutoScroll(true);
    }
}
