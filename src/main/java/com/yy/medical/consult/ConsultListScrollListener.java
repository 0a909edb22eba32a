/*
 * Watches only scroll-state changes and hides the soft keyboard from the list's window at the
 * start of a drag.
 */
package com.yy.medical.consult;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

/** Puts the keyboard away when the user starts scrolling the conversation. */
final class ConsultListScrollListener implements AbsListView.OnScrollListener {
    final ConsultActivity activity;

    ConsultListScrollListener(ConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the start of a finger drag hides the keyboard; flings and rest leave it as it is.
        // Flags 0 hides it even if the user opened it.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
