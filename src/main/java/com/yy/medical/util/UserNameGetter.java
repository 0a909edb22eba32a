/*
 * Fills a TextView with a doctor's nickname for a uid, taken from the doctor model's cache or, on
 * a miss, from a query whose result arrives through the registered callback. The view is held
 * weakly and tagged with the uid. A late answer is dropped if the view was collected or has been
 * re-tagged for another uid in the meantime.
 */
package com.yy.medical.util;

import android.widget.TextView;

import com.yy.appmodel.YYAppModel;
import com.yy.appmodel.doctor.DoctorInfo;
import com.yy.a.appmodel.notification.callback.DoctorCallback;
import com.yy.base.core.notification.DoctorCallbackRegistry;

import java.lang.ref.WeakReference;

/**
 * To query the name of specified user from server.
 *
 */
public class UserNameGetter implements DoctorCallback.QueryDoctorInfoResult {

	private long uid;
	private WeakReference nameView;
	
	public void setNameText(TextView nameView, long uid) {
		this.nameView = new WeakReference(nameView);
		this.uid = uid;
		
		if (nameView != null) {
			nameView.setTag(uid);
			
			query();
		}
	}
	
	private void query() {
		DoctorInfo info = YYAppModel.INSTANCE.doctorModel().getDoctorInfo(uid);
		if (info != null) {
			onQueryDoctorInfoResult(uid, info, true);
		} else {
			DoctorCallbackRegistry.INSTANCE.add(this);
			YYAppModel.INSTANCE.doctorModel().queryDoctorInfo(uid);
		}
	}
	
	private void updateView(DoctorInfo info) {
		if (nameView != null) {
			TextView view = (TextView) nameView.get();
			if (view != null && ((Long)view.getTag()) == uid) {
				if (info.uid == uid) {
					view.setText(info.nick);
				}
			}
		}
	}

	@Override
	public void onQueryDoctorInfoResult(long uid, DoctorInfo info, boolean success) {
		// Results for other uids return here and leave this getter registered for its own.
		if (uid != this.uid) {
			return;
		}
		if (success) {
			updateView(info);
		}
		
		// Must match add()
		DoctorCallbackRegistry.INSTANCE.remove(this);
	}

}
