/*
 * A tap only calls hideOperation on the sessions activity; no session is involved.
 */
package com.yy.medical.consult;

import android.view.View;

/** Closes the session operations. */
final class CancelOperationListener implements View.OnClickListener {
    final ConsultingSessionsActivity activity;

    CancelOperationListener(ConsultingSessionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.hideOperation();
    }
}
