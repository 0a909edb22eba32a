/*
 * Opens the doctor profile screen for one DoctorListAdapter row, using the adapter's activity and
 * the uid in the item's base info. A click does nothing while user info or base info is null.
 */
package com.yy.medical.profile.MyInterestDoctor;

import android.view.View;

import com.yy.medical.util.NavigationUtil;

final class DoctorItemClickListener implements View.OnClickListener {
	final DoctorListAdapter adapter;
    final DoctorListItem item;

    DoctorItemClickListener(DoctorListAdapter adapter, DoctorListItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        if (item.userInfo != null && item.userInfo.baseInfo != null) {
        	NavigationUtil.toDoctorProfileActivity(adapter.activity, item.userInfo.baseInfo.uid);
        }
    }
}
