/*
 * The tapped row's context is cast to the sessions activity, and openConsult runs with that row
 * and false.
 */
package com.yy.medical.consult;

import android.view.View;

/** Opens the conversation of the session row tapped. */
final class SessionClickListener implements View.OnClickListener {
    final ConsultingSessionsActivity.SessionAdapter adapter;

    SessionClickListener(ConsultingSessionsActivity.SessionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // Needs the row to have been inflated with the sessions activity as its context, or the
        // cast fails.
        ConsultingSessionsActivity.openConsult((ConsultingSessionsActivity) view.getContext(), view, false);
    }
}
