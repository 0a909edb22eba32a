/*
 * Dismisses the dialog shown through DialogUtilEx when its button is tapped, holding the
 * SubscribeClickListener that created the dialog.
 */
package com.yy.medical.home.live;

import android.view.View;

import com.yy.medical.util.DialogUtilEx;

final class CancelDialogClickListener implements View.OnClickListener {

	public CancelDialogClickListener(SubscribeClickListener parent) {
		this.parent = parent;
	}

	public final void onClick(View v) {
		DialogUtilEx.INSTANCE().dismiss();
	}

	final SubscribeClickListener parent;
}
