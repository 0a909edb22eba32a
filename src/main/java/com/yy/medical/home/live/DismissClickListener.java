/*
 * Closes the dialog shown through DialogUtilEx when clicked; the schedule list adapter it holds
 * plays no part in the click.
 */
package com.yy.medical.home.live;

import android.view.View;

import com.yy.medical.util.DialogUtilEx;

final class DismissClickListener implements View.OnClickListener {

	public DismissClickListener(ScheduleListFragment.ScheduleListAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onClick(View v) {
		DialogUtilEx.INSTANCE().dismiss();
	}
	final ScheduleListFragment.ScheduleListAdapter adapter;
}
