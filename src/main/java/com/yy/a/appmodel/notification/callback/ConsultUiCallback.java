/*
 * Groups the listener interfaces for consultation events and query results, one nested interface
 * per event, each with a single method. A listener therefore implements only the events it
 * handles. Several results arrive as raw Lists whose element types the compiler does not check.
 * GetConsultationById, GetMyUnclosedConsultations and GetConsultationAdditionsById use typed lists
 * instead.
 */
package com.yy.a.appmodel.notification.callback;

import com.yy.a.appmodel.consult.AddConsultResult;
import com.yy.a.appmodel.consult.ConsultClosedType;
import com.yy.a.appmodel.consult.ConsultIdentity;
import com.yy.a.appmodel.consult.ConsultImMsgType;
import com.yy.a.appmodel.consult.ConsultInfo;
import com.yy.a.appmodel.consult.ConsultMutable;
import com.yy.a.appmodel.consult.ConsultSession;
import com.yy.a.appmodel.message.ConsultMessage;

import java.util.List;

public interface ConsultUiCallback {

    interface NewConsultation {
        public void onNewConsultation(ConsultIdentity consult);
    }
    
    interface ConsultUnreadNotice {
        /**
         * Receives a single long value even though the parameter name is plural.
         */
        public void onConsultUnreadNotice(long consultIds);
    }
    
    interface AddConsultation {
        public void onAddConsultation(long uid, long consultId);
    }
    
    interface GetConsultationById {
        public void onGetConsultationById(long consultId, CallbackFromType from, List<ConsultInfo> identityList);
    }
    
    interface GetConsultationUnsolved {
        /**
         * The parameter order is uid, list, from, as in GetConsultationAnswered, whereas
         * GetConsultationById and GetMyConsultations put the CallbackFromType before the list.
         */
        public void onGetConsultationUnsolved(long uid, List identityList, CallbackFromType from);
    }
    
    interface GetConsultationAnswered {
        public void onGetConsultationAnswered(long uid, List identityList, CallbackFromType from);
    }
    
    interface GetAllConsultationUnreadImMsgNumber {
        public void onGetAllConsultationUnreadImMsgNumber(long uid, long number);
    }
    
    interface AddConsultImMsg {
        public void onAddConsultImMsg(long consultId, ConsultMessage msg);
    }
    
    interface ConsultationClosed {
        /**
         * Carries both a ConsultIdentity and a separate consultId, together with a
         * ConsultClosedType and a free-text reason.
         */
        public void onConsultationClosed(ConsultIdentity identity, ConsultClosedType type, long consultId, String reason, CallbackFromType from);
    }
    
    interface GetConsultationImMsg {
        /**
         * Carries no consult id, unlike most of its siblings. The read count, the raw message list
         * and a closed flag arrive together.
         */
        public void onGetConsultationImMsg(long alreadyReadNum, List imMsg, boolean isClosed);
    }
    
    interface AckConsultationImMsgRead {
        public void onAckConsultationImMsgRead(long consultId, ConsultSession session);
    }
    
    interface AcceptConsultation {
        public void onAcceptConsultation(long uid, long mId);
    }
    
    interface SetConsultationOffice {
        /**
         * The method name ends in Req while the interface name does not, so implementers must
         * match onSetConsultationOfficeReq exactly.
         */
        public void onSetConsultationOfficeReq(long uid, long officeId);
    }
    
    interface GetMyConsultations {
        public void onGetMyConsultations(long uid, CallbackFromType from, List sessions);
    }
    
    interface GetMyUnclosedConsultations {
        public void onGetMyUnclosedConsultations(long uid, CallbackFromType from, List<ConsultMutable> idetities);
    }
    
    interface GetMyConsultationSessionsById {
        public void onGetMyConsultationSessionsById(long consultId, List sessions);
    }
    
    interface GetConsultationAdditionsById {
        public void onGetConsultationAdditionsById(long consultId, List<ConsultMutable> additions);
    }
    
    interface AddConsultationResult {
        public void onAddConsultationResult(long uid, AddConsultResult result);
    }
    
    interface NewConsultationImMsg {
        public void onNewConsultationImMsg(ConsultImMsgType msgType, ConsultSession session);
    }
}
