/*
 * A tap starts ConsultingActivity through NavigationUtil, with the history activity as the
 * context.
 */
package com.yy.medical.consult;

import android.view.View;

import com.yy.medical.util.NavigationUtil;

/** Opens the page for asking a new question. */
final class AskClickListener implements View.OnClickListener {
    final ConsultingHistoryActivity activity;

    AskClickListener(ConsultingHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NavigationUtil.startActivity(activity, ConsultingActivity.class);
    }
}
