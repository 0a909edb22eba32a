/*
 * Like a plain row tap, but it first closes the operation menu and opens the conversation with its
 * follow-up page.
 */
package com.yy.medical.consult;

import android.view.View;

/** Opens the session's conversation with its follow-up question page. */
final class QuestionMoreListener implements View.OnClickListener {
    final ConsultingSessionsActivity activity;
    final View session;

    QuestionMoreListener(ConsultingSessionsActivity activity, View session) {
        this.activity = activity;
        this.session = session;
    }

    @Override
    public void onClick(View view) {
        activity.hideOperation();
        // true asks for the follow-up page; SessionClickListener passes false for a plain open.
        ConsultingSessionsActivity.openConsult(activity, session, true);
    }
}
