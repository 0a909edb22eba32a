/*
 * Bound to one schedule entry. On click it opens the herald info screen through NavigationUtil,
 * using the adapter's context, the entry's liveId and aid, and a flag argument fixed to false.
 */
package com.yy.medical.home.live;

import android.view.View;

import com.yy.a.appmodel.live.ScheduleData;
import com.yy.medical.util.NavigationUtil;

final class ScheduleItemClickListener implements View.OnClickListener {
    final ScheduleListFragment.ScheduleListAdapter adapter;
    final ScheduleData scheduleData;

    ScheduleItemClickListener(ScheduleListFragment.ScheduleListAdapter listAdapter,
            ScheduleData data) {
        adapter = listAdapter;
        scheduleData = data;
    }

    @Override
    public final void onClick(View view) {
        NavigationUtil.toHeraldInfo(adapter.context, false, scheduleData.liveId,
                scheduleData.aid);
    }
}
