/*
 * Holds the activity and the session row. A tap closes the operation menu, then hands that row to
 * the activity's static acceptReply.
 */
package com.yy.medical.consult;

import android.view.View;

/** Asks whether to accept the reply of the session's doctor. */
final class AcceptReplyListener implements View.OnClickListener {
    final ConsultingSessionsActivity activity;
    final View session;

    AcceptReplyListener(ConsultingSessionsActivity activity, View session) {
        this.activity = activity;
        this.session = session;
    }

    @Override
    public void onClick(View view) {
        // The menu is closed before acceptReply runs, so it is gone whatever acceptReply goes on
        // to show.
        activity.hideOperation();
        ConsultingSessionsActivity.acceptReply(activity, session);
    }
}
