/*
 * When run, calls fullScroll on the live list's tab strip with the fixed argument 66.
 */
package com.yy.medical.home.live;

final class ScrollDownTask implements Runnable {
    final LiveListFragment listFragment;

    ScrollDownTask(LiveListFragment fragment) {
        listFragment = fragment;
    }

    @Override
    public final void run() {
        listFragment.tabStrip.fullScroll(66);
    }
}
