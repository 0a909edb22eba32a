/*
 * A tap calls ConsultActivity's static showAcceptReplyDialog for the held activity.
 */
package com.yy.medical.consult;

import android.view.View;

/** Asks whether to accept the conversation's doctor's reply. */
final class ConsultAcceptReplyListener implements View.OnClickListener {
    final ConsultActivity activity;

    ConsultAcceptReplyListener(ConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ConsultActivity.showAcceptReplyDialog(activity);
    }
}
