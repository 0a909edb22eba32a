/*
 * Session summary for one consultation: the doctor, the unread count, a time, the reward and the
 * latest answer text; the constructor only stores them.
 */
package com.yy.a.appmodel.consult;

public class ConsultSession {

	public long consultId;
	public long doctorUid;
	public long unReadCount;
	public long time;
	public long reward;
	public String lastAnswerContent;

	public ConsultSession(long consultId, long doctorUid, long unReadCount, long time, long reward, String lastAnswerContent) {
		this.consultId = consultId;
		this.doctorUid = doctorUid;
		this.unReadCount = unReadCount;
		this.time = time;
		this.reward = reward;
		this.lastAnswerContent = lastAnswerContent;
	}
}
