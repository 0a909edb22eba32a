/*
 * Registers itself with ConsultSessionState when built. When run, it calls onPullDownToRefresh
 * with no view, but only if it is still pending.
 */
package com.yy.medical.consult;

/**
 * Pulls again for older messages; the conversation posts it while the server is still answering.
 * Nothing happens once the conversation is left.
 */
final class ConsultRefreshTask implements Runnable {
    final ConsultActivity activity;

    ConsultRefreshTask(ConsultActivity activity) {
        this.activity = activity;
        ConsultSessionState.add(this);
    }

    @Override
    public void run() {
        if (!ConsultSessionState.take(this)) {
            return;
        }
        // Passes null in place of a pull-to-refresh view.
        activity.onPullDownToRefresh(null);
    }
}
