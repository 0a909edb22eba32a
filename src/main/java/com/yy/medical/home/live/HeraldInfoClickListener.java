/*
 * On click, opens the herald info screen for the schedule captured at construction, passing the
 * adapter's context, true, and the schedule's liveId and aid. It then dismisses the dialog shown
 * through DialogUtilEx.
 */
package com.yy.medical.home.live;

import android.view.View;

import com.yy.a.appmodel.live.ScheduleData;
import com.yy.medical.util.DialogUtilEx;
import com.yy.medical.util.NavigationUtil;

final class HeraldInfoClickListener implements View.OnClickListener {

	public HeraldInfoClickListener(ScheduleListFragment.ScheduleListAdapter adapter, ScheduleData schedule) {
		this.adapter = adapter;
		this.schedule = schedule;
	}

	public final void onClick(View v) {
		NavigationUtil.toHeraldInfo(adapter.context, true, schedule.liveId, schedule.aid);
		DialogUtilEx.INSTANCE().dismiss();
	}
	final ScheduleListFragment.ScheduleListAdapter adapter;
	final ScheduleData schedule;
}
