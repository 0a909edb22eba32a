/*
 * Consult message whose constructor sets mType to CONSULT on each instance.
 */
package com.yy.a.appmodel.message;

public class ConsultMessage extends Message {
    
    public int senderType;
    public long consultId;

    public long mDoctorId;
    
    public ConsultMessage() {
        mType = MessageType.CONSULT;
    }
}
