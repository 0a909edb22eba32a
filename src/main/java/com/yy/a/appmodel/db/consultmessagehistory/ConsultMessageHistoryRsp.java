/*
 * Holds the results ConsultMessageHistoryProcessor returns for commands that yield data, with
 * resultCode inherited from DBRspBase. List results start as empty ArrayLists, so the processor
 * appends to them directly.
 */
package com.yy.a.appmodel.db.consultmessagehistory;

import com.yy.a.appmodel.db.DBRspBase;

import java.util.ArrayList;
import java.util.List;

public class ConsultMessageHistoryRsp {
	public static class AddConsultMessageRsp extends DBRspBase {
		/**
		 * insert sets this code whenever the insert fails, including on a duplicate message_id.
		 */
		public static final int EXIST_RECORD = 1;
		public ConsultMessageHistoryProcessor.ConsultMessageRow row;
	}

	public static class PatchAddConsultMessageRsp extends DBRspBase {
		public List<ConsultMessageHistoryProcessor.ConsultMessageRow> rows = new ArrayList<>();
	}

	public static class QueryConsultMessageAfterByMessageIdDescRsp extends DBRspBase {
		public ConsultMessageHistoryProcessor.ConsultMessageRow row;
	}

	public static class QuerySpecialDoctorAndPatientConsultMessageRsp extends DBRspBase {
		public List<ConsultMessageHistoryProcessor.ConsultMessageRow> rows = new ArrayList<>();
	}

	public static class QuerySpecialDoctorAndPatientConsultMessageByPageRsp extends DBRspBase {
		public List<ConsultMessageHistoryProcessor.ConsultMessageRow> rows = new ArrayList<>();
	}
}
