/*
 * When run, it calls loadSessions on the held activity.
 */
package com.yy.medical.consult;

/** Reloads the consultation's sessions. */
final class RefreshRunnable implements Runnable {
    /**
     * Not registered with ConsultSessionState, so it runs whenever it was posted.
     */
    final ConsultingSessionsActivity activity;

    RefreshRunnable(ConsultingSessionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadSessions();
    }
}
