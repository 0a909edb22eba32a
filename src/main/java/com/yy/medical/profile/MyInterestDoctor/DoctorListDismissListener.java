/*
 * Click handler for a DoctorListFragment dialog button; like the cancel listener, it closes the
 * dialog currently shown through the shared DialogUtilEx instance.
 */
package com.yy.medical.profile.MyInterestDoctor;

import android.view.View;

import com.yy.medical.util.DialogUtilEx;

final class DoctorListDismissListener implements View.OnClickListener {
	final DoctorListFragment fragment;

	DoctorListDismissListener(DoctorListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		DialogUtilEx.INSTANCE().dismiss();
	}
}
