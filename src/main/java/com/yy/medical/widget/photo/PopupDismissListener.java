/*
 * Runs whenever the catalog popup is dismissed, including the dismiss in FolderItemClickListener,
 * and hides the activity's background view.
 */
package com.yy.medical.widget.photo;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
	final SelectMultiPhotoImplementActivity activity;

	PopupDismissListener(SelectMultiPhotoImplementActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss() {
		activity.background.setVisibility(View.GONE);
	}

}
