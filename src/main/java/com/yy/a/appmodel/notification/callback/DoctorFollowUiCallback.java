/*
 * Follow listeners: one reports a doctor id added or removed, the other delivers the whole doctor
 * list.
 */
package com.yy.a.appmodel.notification.callback;

import java.util.List;

public interface DoctorFollowUiCallback {
	public interface iFollowChange{
		public void onAddFollow(long doctorId);
		public void onCancelFollow(long doctorId);
	}
	
	public interface updateMyPrivateDoctorList {
		public void updateMyPrivateDoctorList(List listAllDoctor);
	}
}
