/*
 * Fragment whose view is only the apply-private-doctor layout, inflated without attaching to the
 * container so the fragment manager can add it.
 */
package com.yy.medical.activity.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.medical.R;
import com.yy.medical.activity.BaseFragment;

public class ApplyPrivateDoctorFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View fragmentView = inflater.inflate(
				R.layout.fragment_apply_private_doctor, container, false);

		return fragmentView;
	}
}
