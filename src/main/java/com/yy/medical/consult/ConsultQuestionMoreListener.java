/*
 * A tap calls openQuestionMore on the held conversation activity.
 */
package com.yy.medical.consult;

import android.view.View;

/** Opens the follow-up question page of the conversation. */
final class ConsultQuestionMoreListener implements View.OnClickListener {
    final ConsultActivity activity;

    ConsultQuestionMoreListener(ConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openQuestionMore();
    }
}
