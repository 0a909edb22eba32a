/*
 * Groups doctor-related listeners: own info load result, doctor info query by id with success
 * flag, selected item index, and evaluation with action id, doctor id and star rating.
 */
package com.yy.a.appmodel.notification.callback;

import com.yy.appmodel.doctor.DoctorInfo;

/**
 * App Model Layer
 * 
 */

public interface DoctorCallback {

	public interface SelfInfo {
        void onSeldInfo(boolean bSuc);
    }

    public interface QueryDoctorInfoResult {
		public void onQueryDoctorInfoResult(long doctorId, DoctorInfo doctorInfo,boolean bsuc);
	}

	public interface changeItemSelected{
		public void onSelectedItem(int index);
	}
	
	public interface DoctorEvaluation {
		public void onDoctorEvaluation(long actionId, Long doctorId,Float nStar);
	}
	
}
