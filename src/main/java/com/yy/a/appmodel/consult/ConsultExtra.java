/*
 * Holds the changing state of a consultation: its status, the accepting doctor, close time,
 * office, number of answering doctors and the latest answer. The no-argument constructor leaves
 * every field at its default, so status and last answer start as null and the numbers as zero.
 */
package com.yy.a.appmodel.consult;

public class ConsultExtra {
	public ConsultStatus consultStatus;

	public long acceptDoctorUid; // 接单医生的uid
	public long closeTime;

	public long office; // 科室
	public long doctorCount; // 应答医生人数
	public long lastAnswerUid; // 最后应答的医生UserID
	public String lastAnswerContent; // 最后应答的内容

	public ConsultExtra() {
	}

	public ConsultExtra(ConsultStatus consultStatus, long acceptDoctorUid, long closeTime, long office, long doctorCount, long lastAnswerUid, String lastAnswerContent) {
		this.consultStatus = consultStatus;
		this.acceptDoctorUid = acceptDoctorUid;
		this.closeTime = closeTime;
		this.office = office;
		this.doctorCount = doctorCount;
		this.lastAnswerUid = lastAnswerUid;
		this.lastAnswerContent = lastAnswerContent;
	}
}
