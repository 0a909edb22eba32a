/*
 * One flat constructor builds both halves, the identity from the first three arguments and the
 * content from the rest, so each instance gets its own new parts.
 */
package com.yy.a.appmodel.consult;

import com.yy.sdk.TypeInfo;

// 在ConsultIdentity和ConsultContent上扩展而来
public class ConsultInfo {
	public ConsultIdentity consultIdentity;
	public ConsultContent consultContent;

	public ConsultInfo(long consultId, long time, long uid, TypeInfo.Gender patientGender, long patientAge, String content, String photoUrl, RewardType rewardType, long reward) {
		this.consultIdentity = new ConsultIdentity(consultId, time, uid);
		this.consultContent = new ConsultContent(patientGender, patientAge, content, photoUrl, rewardType, reward);
	}
}
