/*
 * Keeps the live list's tab strip following the pager while a swipe is in progress; page selection
 * and scroll-state changes are ignored.
 */
package com.yy.medical.home.live;

import android.support.v4.view.ViewPager;

import com.yy.a.appmodel.util.DimensionUtil;

final class LiveListPageListener implements ViewPager.OnPageChangeListener {
    final LiveListFragment listFragment;

    LiveListPageListener(LiveListFragment fragment) {
        listFragment = fragment;
    }

    @Override
    public final void onPageScrolled(int i, float f, int j) {
        // Runs repeatedly during a swipe with the current page index; the 15 dip offset is
        // converted to pixels for the fragment's activity before it goes to the tab strip.
        listFragment.tabStrip.scrollToTab(i, DimensionUtil.dipToPx(listFragment.getActivity(), 15F));
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageSelected(int i) {
    }
}
