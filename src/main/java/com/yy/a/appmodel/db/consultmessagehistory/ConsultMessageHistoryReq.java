/*
 * Defines the request objects handed to ConsultMessageHistoryProcessor.Process, plus the column
 * bit masks read by its rowValues. Each constructor passes 7L, a command number from 1 to 9 that
 * matches a case in Process, and a uid or seq to DBReqBase. It then stores the fields the
 * processor reads. Add and update requests pack their arguments into a ConsultMessageRow, so their
 * parameter order follows that row's constructor.
 */
package com.yy.a.appmodel.db.consultmessagehistory;

import com.yy.a.appmodel.db.DBReqBase;
import com.yy.a.appmodel.message.MessageStatus;

import java.util.List;

public class ConsultMessageHistoryReq {
    /**
     * Each column gets one bit, doubling from 1 to 256, so masks can be ORed together. For
     * example, MASK_TIME | MASK_STATUS = 192 selects time and consultStatus.
     */
    public static long MASK_MESSAGE_ID = 1L;
    public static long MASK_CLIENT_MESSAGE_ID = 2L;
    public static long MASK_CONSULT_ID = 4L;
    public static long MASK_FROM_UID = 8L;
    public static long MASK_TO_UID = 16L;
    public static long MASK_CONTENT = 32L;
    public static long MASK_STATUS = 64L;
    public static long MASK_TIME = 128L;
    public static long MASK_ABOVE_EMPTY = 256L;
	/**
	 * ~0L sets all 64 bits, so every column test in rowValues passes.
	 */
	public static long MASK_ALL = ~0L;

    public static class AddConsultMessage extends DBReqBase {
        public ConsultMessageHistoryProcessor.ConsultMessageRow row;

        /**
         * read_above_empty ends up in the row's aboveEmpty field and the above_empty column.
         */
        public AddConsultMessage(long uid, long messageId, long clientMessageId, long consultId, long fromUid, long toUid, String content,
                MessageStatus status, long time, long read_above_empty) {
            super(7L, 1L, uid);
			this.row = new ConsultMessageHistoryProcessor.ConsultMessageRow(messageId, clientMessageId, consultId, fromUid, toUid, content, status,
                    time, read_above_empty);
        }
    }

    public static class PatchAddConsultMessage extends DBReqBase {
        /**
         * The processor inserts these in list order and stops at the first child that fails.
         */
        public List<AddConsultMessage> messages;

        public PatchAddConsultMessage(long uid, List<AddConsultMessage> messages) {
            super(7L, 2L, uid);
			this.messages = messages;
        }
    }

    public static class DeleteAllConsultMessage extends DBReqBase {
        public DeleteAllConsultMessage(long uid) {
            super(7L, 3L, uid);
        }
    }

    public static class UpdateConsultMessage extends DBReqBase {
        ConsultMessageHistoryProcessor.ConsultMessageRow row;
        /**
         * Holds bits from the MASK_ constants. Only those columns are written, and the target row
         * is always found by row.messageId whatever the mask.
         */
        public long updateMask;
        
        public UpdateConsultMessage(long uid, long messageId, long clientMessageId, long consultId, long fromUid, long toUid, String content,
                MessageStatus status, long time, long read_above_empty, long updateMask) {
            super(7L, 4L, uid);
            this.row = new ConsultMessageHistoryProcessor.ConsultMessageRow(messageId, clientMessageId, consultId, fromUid, toUid, content,
                    status, time, read_above_empty);
            this.updateMask = updateMask;
        }
    }
    
    public static class UpdateConsultMessageByMessageIdEqualClientMessageId extends DBReqBase {
        public ConsultMessageHistoryProcessor.ConsultMessageRow row;
        /**
         * Here the target row is found by matching row.clientMessageId against the message_id
         * column, not row.messageId.
         */
        public long updateMask;
        
        public UpdateConsultMessageByMessageIdEqualClientMessageId(long uid, long messageId, long clientMessageId, long consultId, long fromUid, long toUid, String content,
                MessageStatus status, long time, long read_above_empty, long updateMask) {
            super(7L, 5L, uid);
            this.row = new ConsultMessageHistoryProcessor.ConsultMessageRow(messageId, clientMessageId, consultId, fromUid, toUid, content,
                    status, time, read_above_empty);
            this.updateMask = updateMask;
        }
    }
    
    public static class QueryConsultMessageAfterByMessageIdDesc extends DBReqBase {
		/**
		 * The processor returns the message with the next lower message_id after this one.
		 */
		public long messageId;
		long consultId;
		long fromUid;
		long toUid;

		public QueryConsultMessageAfterByMessageIdDesc(long seq, long messageId, long consultId, long fromUid, long toUid) {
			super(7L, 6L, seq);
			this.messageId = messageId;
			this.consultId = consultId;
			this.fromUid = fromUid;
			this.toUid = toUid;
		}
	}
	
	public static class QuerySpecialDoctorAndPatientConsultMessage extends DBReqBase {
		long consultId;
		long fromUid;
		long toUid;
		
		public QuerySpecialDoctorAndPatientConsultMessage(long seq, long consultId, long fromUid, long toUid) {
			super(7L, 7L, seq);
			this.consultId = consultId;
			this.fromUid = fromUid;
			this.toUid = toUid;
		}
	}
	
	/**
	 * Pages run from the newest time: offset rows are skipped and at most step rows are returned.
	 */
	public static class QuerySpecialDoctorAndPatientConsultMessageByPage extends DBReqBase {
		long consultId;
		long fromUid;
		long toUid;
		long offset; //偏移量
		long step; //步长

		public QuerySpecialDoctorAndPatientConsultMessageByPage(long seq, long consultId, long fromUid, long toUid, long offset, long step) {
			super(7L, 8L, seq);
			this.consultId = consultId;
			this.fromUid = fromUid;
			this.toUid = toUid;
			this.offset = offset;
			this.step = step;
		}
	}
	
	public static class DeleteConsultMessageByMessageId extends DBReqBase {
		long messageId;
		
		public DeleteConsultMessageByMessageId(long seq, long messageId) {
			super(7L, 9L, seq);
			this.messageId = messageId;
		}
	}
}
