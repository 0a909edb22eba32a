/*
 * Bundles a ConsultIdentity, a ConsultExtra and an unread count into the entry that
 * ConsultMutableMgr keeps in its lists. The no-argument constructor creates empty parts so callers
 * can set consultId directly. The full constructor builds both parts from a flat argument list.
 */
package com.yy.a.appmodel.consult;

// 在ConsultIdentity和ConsultExtra上扩展而来，用于本地数据库(主要是consultation_changed表)的保存
public class ConsultMutable {

	public ConsultIdentity consultIdentity;
	public ConsultExtra consultExtra;
	public int consultationUnreadNum;

	public ConsultMutable() {
		this.consultIdentity = new ConsultIdentity();
		this.consultExtra = new ConsultExtra();
	}

	public ConsultMutable(long consultId, long time, long uid, ConsultStatus consultStatus, long acceptDoctorUid, long closeTime, long office, long doctorCount, long lastAnswerUid, String lastAnswerContent, int consultationUnreadNum) {
		this.consultIdentity = new ConsultIdentity(consultId, time, uid);
		this.consultExtra = new ConsultExtra(consultStatus, acceptDoctorUid, closeTime, office, doctorCount, lastAnswerUid, lastAnswerContent);
		this.consultationUnreadNum = consultationUnreadNum;
	}
}
