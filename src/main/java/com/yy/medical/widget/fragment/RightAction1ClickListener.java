/*
 * Sends a tap on the view with id rightAction1 to onCustomActionbarClick with RIGHT_ACTION1_CLICK,
 * which does nothing unless a subclass overrides it.
 */
package com.yy.medical.widget.fragment;

import android.view.View;

final class RightAction1ClickListener implements View.OnClickListener {
	RightAction1ClickListener(BaseFragmentActivityEx activity) {
		this.activity = activity;
	}

	final BaseFragmentActivityEx activity;

	public final void onClick(View v) {
		activity.onCustomActionbarClick(BaseFragmentActivityEx.ActionbarClick.RIGHT_ACTION1_CLICK);
	}
}
