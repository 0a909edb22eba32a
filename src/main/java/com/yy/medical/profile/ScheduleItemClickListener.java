/*
 * Opens the detail page of a tapped schedule row: the row's ViewHolder tag supplies the aid, and
 * the schedule is fetched fresh from the live model.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.live.ScheduleData;
import com.yy.medical.util.NavigationUtil;

final class ScheduleItemClickListener implements View.OnClickListener {
    final ScheduleListAdapter adapter;

    ScheduleItemClickListener(ScheduleListAdapter scheduleListAdapter) {
        this.adapter = scheduleListAdapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ScheduleListAdapter.ViewHolder viewHolder = (ScheduleListAdapter.ViewHolder) view.getTag();
        ScheduleData schedule = YYAppModel.INSTANCE.liveModel().getSchedule(viewHolder.aid);
        // A missing schedule or an aid of 0 or less leaves nothing to open, so the tap is ignored.
        if (schedule == null || schedule.aid <= 0) {
            return;
        }
        NavigationUtil.toHeraldInfo(view.getContext(), false, schedule.liveId, schedule.aid);
    }
}
