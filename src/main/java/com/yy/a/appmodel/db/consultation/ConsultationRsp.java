/*
 * Response types filled by ConsultationProcessor; the handlers set resultCode to 0 on success.
 */
package com.yy.a.appmodel.db.consultation;

import com.yy.a.appmodel.db.DBRspBase;
import com.yy.a.appmodel.db.consultation.ConsultationProcessor.ConsultationRow;

import java.util.ArrayList;
import java.util.List;

public class ConsultationRsp {
    public static class InsertConsultationRsp extends DBRspBase {
        /**
         * Set when the insert is rejected and the row is applied as an update instead.
         */
        public static final int EXIST_RECORD = 1;
        public ConsultationRow row;
    }

    public static class PatchInsertConsultationRsp extends DBRspBase {
        public List rows = new ArrayList();
    }

    public static class QueryConsultationByConsultationidRsp extends DBRspBase {
        public ConsultationRow row;
        public int rewardType;
    }

    public static class PatchQueryConsultationsByConsultationidsRsp extends DBRspBase {
        public List rows = new ArrayList();
        /**
         * Holds the consultationID of each lookup that found no row.
         */
        public List notFound = new ArrayList();
        public int rewardType;
    }
}
