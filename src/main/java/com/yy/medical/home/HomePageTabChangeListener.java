/*
 * Re-colors its HomePageFragment's tab titles whenever the selected tab changes, by calling
 * updateTabColors on the fragment's tab host.
 */
package com.yy.medical.home;

import android.widget.TabHost;

final class HomePageTabChangeListener implements TabHost.OnTabChangeListener {
    final HomePageFragment fragment;

    HomePageTabChangeListener(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTabChanged(String tabId) {
        this.fragment.updateTabColors(this.fragment.tabHost);
    }
}
