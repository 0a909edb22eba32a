/*
 * A tap finishes the image activity.
 */
package com.yy.medical.consult;

import android.view.View;

/** Closes the picture viewer. */
final class ConsultImageCloseListener implements View.OnClickListener {
    final ConsultImageActivity activity;

    ConsultImageCloseListener(ConsultImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
