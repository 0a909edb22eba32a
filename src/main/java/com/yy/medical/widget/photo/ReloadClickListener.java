/*
 * Click handler that calls the activity's cancelSelection, the same call LoadPhotoTask makes when
 * decoding fails.
 */
package com.yy.medical.widget.photo;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
	final BasePhotoActivity activity;

	ReloadClickListener(BasePhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.cancelSelection();
	}
}
