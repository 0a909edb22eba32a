/*
 * Click handler for a DoctorListFragment dialog button; it closes whatever dialog is currently
 * shown through the shared DialogUtilEx instance.
 */
package com.yy.medical.profile.MyInterestDoctor;

import android.view.View;

import com.yy.medical.util.DialogUtilEx;

final class DoctorListCancelListener implements View.OnClickListener {
	final DoctorListFragment fragment;

	DoctorListCancelListener(DoctorListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		DialogUtilEx.INSTANCE().dismiss();
	}
}
