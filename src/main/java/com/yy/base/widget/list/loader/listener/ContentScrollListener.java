/*
 * Maps the list's scroll state onto the loader: only a fling holds it, and every other state lets
 * it go. It does nothing per scrolled frame.
 */
package com.yy.base.widget.list.loader.listener;

import android.widget.AbsListView;

import com.yy.base.widget.list.loader.ContentLoader;

/**
 * Holds the loader while the list flings, and lets it go on when the list is touched or rests.
 */
public class ContentScrollListener implements AbsListView.OnScrollListener {
    private final ContentLoader loader;

    public ContentScrollListener(ContentLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Idle and touch scroll both resume, so resume is called on each state change that is not
        // a fling, including repeated ones.
        if (scrollState == SCROLL_STATE_FLING) {
            loader.pause();
        } else {
            loader.resume();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
