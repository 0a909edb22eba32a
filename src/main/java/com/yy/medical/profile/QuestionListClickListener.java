/*
 * Click handler on the question row; each tap builds the popup again with initQuestionPopup before
 * showQuestionPopup displays it.
 */
package com.yy.medical.profile;

import android.view.View;

/**
 * Opens the list of preset questions below the question row.
 */
final class QuestionListClickListener implements View.OnClickListener {
    final BuddySettingActivity activity;

    QuestionListClickListener(BuddySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.initQuestionPopup();
        activity.showQuestionPopup();
    }
}
