/*
 * Keeps the live list fragment, which is item 0 of the main pager adapter, in step with page
 * selection; scrolling and scroll-state callbacks do nothing.
 */
package com.yy.medical.home.live;

import android.support.v4.view.ViewPager;

final class LiveMainPageListener implements ViewPager.OnPageChangeListener {
    final LiveMainPageFragment.MainPagerAdapter pagerAdapter;
    final LiveMainPageFragment pageFragment;

    LiveMainPageListener(LiveMainPageFragment fragment,
            LiveMainPageFragment.MainPagerAdapter adapter) {
        pageFragment = fragment;
        pagerAdapter = adapter;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int j) {
    }

    @Override
    public final void onPageSelected(int i) {
        // The fragment is fetched again on each selection, and the cast requires item 0 to be a
        // LiveListFragment. Selecting page 0 calls checkLastPageScroll, selecting page 1 collapses
        // an expanded list, and other indexes change nothing.
        LiveListFragment listFragment = (LiveListFragment) pagerAdapter.getItem(0);
        if (i == 0)
            listFragment.checkLastPageScroll();
        if (i == 1 && listFragment.isExpanded())
            listFragment.setExpanded(false);
    }
}
