/*
 * Thin wrapper that owns one DoctorInfoBinder per doctor. The constructor fixes the doctor id,
 * each bind call hands one view to that binder, and load asks the binder to refresh with the views
 * handed to it so far.
 */
package com.yy.medical.profile.doctorProfile;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * One doctor's avatar, name, department and title bound to a row's views through a
 * DoctorInfoBinder; load shows the cached info or queries it.
 */
public final class DoctorViewBinder {
    /**
     * Made here and never exposed, so only these methods configure it.
     */
    private final DoctorInfoBinder binder = new DoctorInfoBinder();

    public DoctorViewBinder(long doctorId) {
        binder.setDoctorId(doctorId);
    }

    public final void bindAvatar(ImageView view) {
        binder.setAvatarView(view);
    }

    public final void bindName(TextView view) {
        binder.setNickView(view);
    }

    public final void bindDepartment(TextView view) {
        binder.setOfficeView(view);
    }

    public final void bindTitle(TextView view) {
        binder.setTitleView(view);
    }

    public final void load() {
        binder.refresh();
    }
}
