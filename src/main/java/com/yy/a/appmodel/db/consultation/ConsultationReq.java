/*
 * Defines the request objects for the consultation table, each a DBReqBase built with command
 * group 10 and the command number that ConsultationProcessor.Process switches on. Batch requests
 * carry lists of single requests, which the processor handles one at a time.
 */
package com.yy.a.appmodel.db.consultation;

import com.yy.a.appmodel.db.DBReqBase;
import com.yy.a.appmodel.db.consultation.ConsultationProcessor.ConsultationRow;

import java.util.ArrayList;
import java.util.List;

public class ConsultationReq {

    public static class InsertConsultation extends DBReqBase {
        public ConsultationRow row;

        /**
         * Builds a new row from the arguments; a negative number or empty string marks a field
         * that rowValues leaves out.
         */
        public InsertConsultation(long consultation_id, long consult_timestamp, long uid, int gender, int age, String detail, String photo, int reward_type, long reward) {
            super(ConsultationCmdGroup.CMD_GROUP, ConsultationCmdGroup.INSERT_CMD, 0);
            row = new ConsultationRow(consultation_id, consult_timestamp, uid, gender, age, detail, photo, reward_type, reward);
        }
    }

    public static class PatchInsertConsultation extends DBReqBase {
        /**
         * Must hold only InsertConsultation objects, since the raw List is cast element by element
         * when processed.
         */
        public List messages;

        /**
         * retID is passed through to DBReqBase; the other requests pass 0 in that place.
         */
        public PatchInsertConsultation(long retID, List messages) {
            super(ConsultationCmdGroup.CMD_GROUP, ConsultationCmdGroup.PATCH_INSERT_CMD, retID);
            this.messages = messages;
        }
    }

    public static class UpdateConsultation extends DBReqBase {
        public ConsultationRow row;

        public UpdateConsultation(long consultation_id, long consult_timestamp, long uid, int gender, int age, String detail, String photo, int reward_type, long reward) {
            super(ConsultationCmdGroup.CMD_GROUP, ConsultationCmdGroup.UPDATE_CMD, 0);
            row = new ConsultationRow(consultation_id, consult_timestamp, uid, gender, age, detail, photo, reward_type, reward);
        }

        /**
         * Keeps rowPara itself rather than a copy, so _insert's fallback update writes the very
         * row the insert used.
         */
        public UpdateConsultation(ConsultationRow rowPara) {
            super(ConsultationCmdGroup.CMD_GROUP, ConsultationCmdGroup.UPDATE_CMD, 0);

            row = rowPara;
        }
    }

    public static class QueryConsultationByConsultationid extends DBReqBase {
        public long consultationID;
        /**
         * Not used in the lookup; it is copied into the response's rewardType.
         */
        public int rewardType;
        public QueryConsultationByConsultationid() {
            super(ConsultationCmdGroup.CMD_GROUP, ConsultationCmdGroup.QUERY_BY_CONSULTATIONID_CMD, 0);
        }
    }

    public static class PatchQueryConsultationsByConsultationids extends DBReqBase {
        /**
         * Holds QueryConsultationByConsultationid objects, not bare ids.
         */
        public List consultationids = new ArrayList();

        public PatchQueryConsultationsByConsultationids() {
            super(ConsultationCmdGroup.CMD_GROUP, ConsultationCmdGroup.PATCH_QUERY_BY_ConsultationIDS_CMD, 0);
        }
    }

    /**
     * Command numbers must stay distinct, since Process picks a handler by comparing each one's
     * int value.
     */
    public static class ConsultationCmdGroup {
        public static final long CMD_GROUP = 10;
        public static final long INSERT_CMD = 0x01; //插入
        public static final long PATCH_INSERT_CMD = 0x02; //批量插入
        public static final long UPDATE_CMD = 0x03; //更新问诊
        public static final long QUERY_BY_CONSULTATIONID_CMD = 0x04; //根据问诊ID查找问诊
        public static final long PATCH_QUERY_BY_ConsultationIDS_CMD = 0x05; //根据问诊ID查找问诊
    }
}
