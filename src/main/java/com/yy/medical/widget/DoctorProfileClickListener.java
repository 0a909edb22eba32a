/*
 * Click handler that opens the doctor profile screen for the doctor currently bound to a
 * DoctorInfoItemView.
 */
package com.yy.medical.widget;

import android.app.Activity;
import android.view.View;

import com.yy.medical.util.NavigationUtil;

final class DoctorProfileClickListener implements View.OnClickListener {
    final DoctorInfoItemView itemView;

    DoctorProfileClickListener(final DoctorInfoItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View v) {
        if (null != itemView.profile) {
            // Nothing happens until a profile is bound, and a doctor id of 0 counts as no doctor.
            // The cast below assumes the view's context is an Activity.
            if (0 != itemView.profile.getDoctorId()) {
                NavigationUtil.toDoctorProfileActivity((Activity) itemView.getContext(), itemView.profile.getDoctorId());
            }
        }
    }
}
