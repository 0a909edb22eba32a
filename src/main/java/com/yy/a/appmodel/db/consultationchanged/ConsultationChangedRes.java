/*
 * Response types returned by ConsultationChangedProcessor; the delete and query responses carry
 * back the requested type, and InsertConsultationChangedRsp carries the request's row.
 */
package com.yy.a.appmodel.db.consultationchanged;

import com.yy.a.appmodel.db.DBRspBase;

import java.util.ArrayList;
import java.util.List;

public class ConsultationChangedRes {
    public static class DeleteConsultationChangedByTypeRsp extends DBRspBase {
        public int type;
    }

    public static class QueryConsultationChangedByTypeRsp extends DBRspBase {
        public int type;
        /**
         * Holds ConsultationChangedRow objects; empty when resultCode is -1.
         */
        public List rows = new ArrayList();
    }

    public static class UpdateConsultationChangedRsp extends DBRspBase {
        public ConsultationChangedProcessor.ConsultationChangedRow row;
    }

    public static class InsertConsultationChangedRsp extends DBRspBase {
        public ConsultationChangedProcessor.ConsultationChangedRow row;
    }
}
