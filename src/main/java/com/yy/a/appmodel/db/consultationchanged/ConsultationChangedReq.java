/*
 * Request objects for ConsultationChangedProcessor, each a DBReqBase built with command group 11,
 * the command number that Process switches on, and 0 as the third argument.
 */
package com.yy.a.appmodel.db.consultationchanged;

import com.yy.a.appmodel.db.DBReqBase;

import java.util.ArrayList;
import java.util.List;

public class ConsultationChangedReq {
    /**
     * Command numbers 1 to 5 match the cases in Process; CMD_GROUP 11 differs from the
     * consultation table's group 10.
     */
    public static class ConsultationChangedCmdGroup {
        public static final long CMD_GROUP = 11;
        public static final long INSERT_OR_REPLACE_CMD = 0x01; //插入或替换
        public static final long BATCH_INSERT_CMD = 0x02; //批量插入
        public static final long UPDATE_BY_CID_CMD = 0x03; //更新
        public static final long QUERY_BY_TYPE_CMD = 0x04; // 查询
        public static final long DELETE_BY_TYPE_CMD = 0x05; //删除指定类型的
    }

    public static class DeleteConsultationChangedByTypeReq extends DBReqBase {
        /**
         * A ConsultationType ordinal; every row stored with that ordinal is removed.
         */
        public int type;

        public DeleteConsultationChangedByTypeReq() {
            super(ConsultationChangedCmdGroup.CMD_GROUP, ConsultationChangedCmdGroup.DELETE_BY_TYPE_CMD, 0);
        }
    }

    public static class QueryConsultationChangedByTypeReq extends DBReqBase {
        /**
         * A ConsultationType ordinal, compared with the stored consultation_type column.
         */
        public int type;

        public QueryConsultationChangedByTypeReq() {
            super(ConsultationChangedCmdGroup.CMD_GROUP, ConsultationChangedCmdGroup.QUERY_BY_TYPE_CMD, 0);
        }
    }

    public static class UpdateConsultationChangedReq extends DBReqBase {
        public ConsultationChangedProcessor.ConsultationChangedRow row;

        /**
         * Keeps the given row object rather than a copy.
         */
        public UpdateConsultationChangedReq(ConsultationChangedProcessor.ConsultationChangedRow row) {
            super(ConsultationChangedCmdGroup.CMD_GROUP, ConsultationChangedCmdGroup.UPDATE_BY_CID_CMD, 0);
            this.row = row;
        }
    }

    public static class BatchInsertConsultationChangedReq extends DBReqBase {
        /**
         * Must hold only InsertConsultationChangedReq objects; they are processed in list order.
         */
        public List inserts = new ArrayList();

        public BatchInsertConsultationChangedReq() {
            super(ConsultationChangedCmdGroup.CMD_GROUP, ConsultationChangedCmdGroup.BATCH_INSERT_CMD, 0);
        }
    }

    public static class InsertConsultationChangedReq extends DBReqBase {
        /**
         * Must be set before the request is processed, since the constructor leaves it null.
         */
        public ConsultationChangedProcessor.ConsultationChangedRow row;

        public InsertConsultationChangedReq() {
            super(ConsultationChangedCmdGroup.CMD_GROUP, ConsultationChangedCmdGroup.INSERT_OR_REPLACE_CMD, 0);
        }
    }
}
