/*
 * The pager listener of ChannelActivity. It reacts only to a page selection, by asking the
 * activity to update which input bar shows, and ignores the scrolling callbacks.
 */
package com.yy.medical.home.live.channel;

import android.support.v4.view.ViewPager;

/**
 * A tab change shows the input bar of the new tab (chat or quiz) and hides the other.
 */
final class ChannelPageChangeListener implements ViewPager.OnPageChangeListener {
    final ChannelActivity activity;

    ChannelPageChangeListener(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.updateInputVisibility();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
