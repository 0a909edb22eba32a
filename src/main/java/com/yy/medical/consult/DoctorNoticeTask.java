/*
 * Registers itself with ConsultSessionState when built. When run, and only if still pending, it
 * removes the activity's tip message from the adapter's list and clears waitingServer.
 */
package com.yy.medical.consult;

/**
 * Takes the "doctor is replying" notice out of the conversation; it is shown once, so the notice
 * message stays set. Nothing happens once the conversation is left.
 */
final class DoctorNoticeTask implements Runnable {
    final ConsultActivity activity;

    DoctorNoticeTask(ConsultActivity activity) {
        this.activity = activity;
        ConsultSessionState.add(this);
    }

    @Override
    public void run() {
        if (!ConsultSessionState.take(this)) {
            return;
        }
        // Edits the adapter's list in place, so the notify below is what makes the row disappear.
        activity.adapter.getMessages().remove(activity.tipMessage);
        activity.waitingServer = false;
        activity.adapter.notifyDataSetChanged();
    }
}
