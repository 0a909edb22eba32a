/*
 * Holds the patient-facing content of a consultation: the patient's gender and age, the text, a
 * photo URL and the reward as a RewardType plus an amount. The constructor only stores its
 * arguments.
 */
package com.yy.a.appmodel.consult;

import com.yy.sdk.TypeInfo;

public class ConsultContent {

    public TypeInfo.Gender patientGender;

    public long patientAge;

    public String content;

    public String photoUrl;

    public RewardType rewardType;

    public long reward;

    public ConsultContent(TypeInfo.Gender patientGender, long patientAge, String content, String photoUrl, RewardType rewardType, long reward) {
        this.patientGender = patientGender;
        this.patientAge = patientAge;
        this.content = content;
        this.photoUrl = photoUrl;
        this.rewardType = rewardType;
        this.reward = reward;
    }
}
