/*
 * Registers itself when built, and when run, if still pending, selects the last row of the list
 * inside the pull-to-refresh view.
 */
package com.yy.medical.consult;

import android.widget.ListView;

/** Shows the conversation's last row, unless the conversation was left meanwhile. */
final class ScrollToBottomTask implements Runnable {
    final ConsultActivity activity;

    ScrollToBottomTask(ConsultActivity activity) {
        this.activity = activity;
        ConsultSessionState.add(this);
    }

    @Override
    public void run() {
        if (!ConsultSessionState.take(this)) {
            return;
        }
        ListView list = activity.listView.getRefreshableView();
        // The count includes the visible headers, so the last index is the newest message or the
        // last header.
        list.setSelection(list.getCount() - 1);
    }
}
