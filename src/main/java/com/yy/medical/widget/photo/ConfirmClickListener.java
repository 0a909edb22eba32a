/*
 * Click handler that completes the photo flow by passing its activity to BasePhotoActivity's
 * static confirmSelection helper.
 */
package com.yy.medical.widget.photo;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
	final BasePhotoActivity activity;

	ConfirmClickListener(BasePhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		BasePhotoActivity.confirmSelection(activity);
	}
}
