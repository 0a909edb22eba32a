/*
 * Confirm action in the schedule list's cancel dialog. It asks the live model to unsubscribe the
 * captured schedule, keyed by its aid and passing false, then dismisses the dialog shown through
 * DialogUtilEx.
 */
package com.yy.medical.home.live;

import android.view.View;

import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.live.ScheduleData;
import com.yy.medical.util.DialogUtilEx;

final class ScheduleCancelClickListener implements View.OnClickListener {

	public ScheduleCancelClickListener(ScheduleListFragment.ScheduleListAdapter adapter, ScheduleData schedule) {
		this.adapter = adapter;
		this.schedule = schedule;
	}

	public final void onClick(View v) {
		YYAppModel.INSTANCE.liveModel().subscribeSchedule(schedule.aid, false);
		DialogUtilEx.INSTANCE().dismiss();
	}
	final ScheduleListFragment.ScheduleListAdapter adapter;
	final ScheduleData schedule;
}
