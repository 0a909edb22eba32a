/*
 * Holds one followed doctor's id, plus user info and doctor info, either of which may be null.
 */
package com.yy.medical.profile.MyInterestDoctor;

import com.yy.appmodel.doctor.DoctorInfo;
import com.yy.sdk.TypeInfo;

public final class DoctorListItem {
	public long doctorId;
	public TypeInfo.UserInfo userInfo;
	public DoctorInfo doctorInfo;
}
