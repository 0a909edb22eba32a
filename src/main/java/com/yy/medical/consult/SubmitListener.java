/*
 * A tap calls QuestionMoreActivity's static submit for the held activity.
 */
package com.yy.medical.consult;

import android.view.View;

/** Hands the follow-up question back to the conversation. */
final class SubmitListener implements View.OnClickListener {
    final QuestionMoreActivity activity;

    SubmitListener(QuestionMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        QuestionMoreActivity.submit(activity);
    }
}
