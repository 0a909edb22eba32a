/*
 * Click handler for the schedule list that closes whichever dialog the shared DialogUtilEx
 * instance currently holds.
 */
package com.yy.medical.home.live;

import android.view.View;

import com.yy.medical.util.DialogUtilEx;

final class ScheduleDismissListener implements View.OnClickListener {
    final ScheduleListFragment.ScheduleListAdapter adapter;

    ScheduleDismissListener(ScheduleListFragment.ScheduleListAdapter listAdapter) {
        adapter = listAdapter;
    }

    @Override
    public final void onClick(View view) {
        DialogUtilEx.INSTANCE().dismiss();
    }
}
