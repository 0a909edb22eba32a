/*
 * Click handler that closes the dialog currently held by the shared DialogUtilEx singleton, no
 * matter which view was clicked.
 */
package com.yy.medical.widget.photo;

import android.view.View;

import com.yy.medical.util.DialogUtilEx;

final class DialogDismissClickListener implements View.OnClickListener {
	final BasePhotoActivity activity;

	DialogDismissClickListener(BasePhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		DialogUtilEx.INSTANCE().dismiss();
	}
}
