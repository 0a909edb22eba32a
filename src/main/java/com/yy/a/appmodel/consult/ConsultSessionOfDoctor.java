/*
 * Combines a ConsultSession and a ConsultExtra for a doctor's view. The single content argument
 * fills the last-answer text of both, while consultId and time go only to the session.
 */
package com.yy.a.appmodel.consult;

public class ConsultSessionOfDoctor {

	public ConsultSession consultSession;
	public ConsultExtra consultExtra;

	public ConsultSessionOfDoctor(long consultId, long doctorUid, long unReadCount, long time, long reward, String content, ConsultStatus consultStatus, long acceptUid, long closeTime, long office, long doctorCount, long lastAnswerUid) {
		this.consultSession = new ConsultSession(consultId, doctorUid, unReadCount, time, reward, content);
		this.consultExtra = new ConsultExtra(consultStatus, acceptUid, closeTime, office, doctorCount, lastAnswerUid, content);
	}

}
