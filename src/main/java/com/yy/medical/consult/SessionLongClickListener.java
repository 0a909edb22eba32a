/*
 * Holding a row down opens the activity's operation menu for that row.
 */
package com.yy.medical.consult;

import android.view.View;

/** Offers the operations on the session row held down. */
final class SessionLongClickListener implements View.OnLongClickListener {
    final ConsultingSessionsActivity.SessionAdapter adapter;

    SessionLongClickListener(ConsultingSessionsActivity.SessionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        ConsultingSessionsActivity.showOperation((ConsultingSessionsActivity) view.getContext(), view);
        // true consumes the long press, so no click follows it.
        return true;
    }
}
