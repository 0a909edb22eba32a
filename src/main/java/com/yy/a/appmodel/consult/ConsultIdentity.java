/*
 * Key of a consultation: id, time and owner uid; the no-argument form leaves all three at zero.
 */
package com.yy.a.appmodel.consult;

public class ConsultIdentity {

	public long consultId;
	public long time; // 14位，精确到秒
	public long uid;

	public ConsultIdentity() {
	}

	public ConsultIdentity(long consultId, long time, long uid) {
		this.consultId = consultId;
		this.time = time;
		this.uid = uid;
	}
}
