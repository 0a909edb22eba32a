/*
 * Stores and reads consult chat messages in one SQLite table. Process takes a request whose cmd is
 * 1 to 9 and casts it to the matching request class from ConsultMessageHistoryReq. It then runs an
 * insert, batch insert, update, delete or query on the SQLiteDatabase passed as param. Writes
 * build their ContentValues through rowValues, where a bit mask picks which fields of a
 * ConsultMessageRow become columns. Reads turn each cursor row back into a ConsultMessageRow
 * inside a response class from ConsultMessageHistoryRsp. Any other cmd yields a plain DBRspBase
 * with resultCode -1.
 */
package com.yy.a.appmodel.db.consultmessagehistory;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yy.a.appmodel.db.DBReqBase;
import com.yy.a.appmodel.db.DBRspBase;
import com.yy.a.appmodel.db.IDBProcessor;
import com.yy.a.appmodel.message.MessageStatus;

public class ConsultMessageHistoryProcessor implements IDBProcessor {
	private static final String CONSULT_MESSAGE_HISTORY_TABLE = "ConsultMessageHistoryTable";
	
	private static final String COLUMN_MESSAGE_ID = "message_id";
	private static final String COLUMN_CLIENT_MESSAGE_ID = "client_message_id";
	private static final String COLUMN_CONSULT_ID = "consult_id";
	private static final String COLUMN_FROM_UID = "from_uid";
	private static final String COLUMN_TO_UID = "to_uid";
	private static final String COLUMN_CONTENT = "content";
	/**
	 * The status field is kept in a column named consultStatus, not status, so SQL written by hand
	 * must use this name.
	 */
	private static final String COLUMN_STATUS = "consultStatus";
	private static final String COLUMN_TIME = "time";
	private static final String COLUMN_ABOVE_EMPTY = "above_empty";

	// message_id = messageId
	public static class ConsultMessageRow {
		public long messageId;
		public long clientMessageId;
		public long consultId;
		public long fromUid;
		public long toUid;
		public String content;
		public MessageStatus status;
		public long time;
		public long aboveEmpty;

		public ConsultMessageRow(long messageId, long clientMessageId, long consultId, long fromUid, long toUid, String content,
				MessageStatus status, long time, long aboveEmpty) {
			this.messageId = messageId;
			this.clientMessageId = clientMessageId;
			this.consultId = consultId;
			this.fromUid = fromUid;
			this.toUid = toUid;
			this.content = content;
			this.status = status;
			this.time = time;
			this.aboveEmpty = aboveEmpty;
		}
	}

	/**
	 * Because message_id is the key, a second insert with an existing message_id fails. from_uid,
	 * client_message_id, consult_id and content are NOT NULL, so a row with null content cannot be
	 * inserted.
	 */
	@Override
	public String initDBSQL() {
		// message_id主键
		return "create table " + CONSULT_MESSAGE_HISTORY_TABLE + " (message_id LONG PRIMARY KEY, client_message_id  LONG NOT NULL,"
				+ " consult_id  LONG NOT NULL, from_uid  INTEGER NOT NULL," + "to_uid INTEGER, content TEXT NOT NULL, "
				+ "consultStatus  INTEGER NOT NULL DEFAULT 0, time LONG,above_empty LONG)";
	}
	
	/**
	 * Only an upgrade whose target version is 3 adds the read_flag column with default 0. For
	 * every other newVersion this returns null, and dbKey and oldVersion are not consulted.
	 */
	@Override
	public String migrateDBSQL(long dbKey, int oldVersion, int newVersion) {
		if (newVersion == 3 ) {
			return "alter table " + CONSULT_MESSAGE_HISTORY_TABLE + " add column read_flag INTEGER DEFAULT 0;";
		} 
		
		return null;
	}

	@Override
	public DBRspBase Process(DBReqBase req, Object param) {
		DBRspBase rsp;
		
		// The case numbers match the second constructor argument of each request class in
		// ConsultMessageHistoryReq. param must be an SQLiteDatabase and req must be the class for
		// that case, or the cast throws ClassCastException.
		switch ((int) req.cmd) {
		case 1:
			rsp = insert(req, (SQLiteDatabase) param);
			break;
			
		case 2:
			rsp = patchInsert(req, (SQLiteDatabase) param);
			break;
			
		case 3:
			rsp = deleteAll(req, (SQLiteDatabase) param);
			break;
			
        case 4:
            rsp = update(req, (SQLiteDatabase) param);
            break;
            
        case 5:
        	rsp = updateByMessageIdEqualClientMessageId(req, (SQLiteDatabase) param);
        	break;
        	
		case 6:
			rsp = queryConsultMessageAfterByMessageIdDesc(req, (SQLiteDatabase) param);
			break;
			
		case 7:
			rsp = querySpecialDoctorAndPatientConsultMessage(req, (SQLiteDatabase) param);
			break;
			
		case 8:
			rsp = querySpecialDoctorAndPatientConsultByPage(req, (SQLiteDatabase) param);
			break;
			
		case 9:
			rsp = deleteConsultMessageByMessageId(req, (SQLiteDatabase) param);
			break;
			
		default:
			rsp = new DBRspBase();
			rsp.resultCode = -1;
			break;
		}
		
		return rsp;
	}

	/**
	 * Copies only the fields whose bit is set in mask. For example, MASK_CONTENT | MASK_STATUS (32
	 * | 64 = 96) yields just content and consultStatus, so an update leaves the other columns as
	 * they were. With MASK_STATUS set, row.status must be non-null because getValue is called on
	 * it.
	 */
	private ContentValues rowValues(final ConsultMessageRow row, long mask) {
		ContentValues values = new ContentValues();
		if ((mask & ConsultMessageHistoryReq.MASK_MESSAGE_ID) != 0) {
			values.put(COLUMN_MESSAGE_ID, row.messageId);
		}
		
		if ((mask & ConsultMessageHistoryReq.MASK_CLIENT_MESSAGE_ID) != 0) {
			values.put(COLUMN_CLIENT_MESSAGE_ID, row.clientMessageId);
		}
		
		if ((mask & ConsultMessageHistoryReq.MASK_CONSULT_ID) != 0) {
			values.put(COLUMN_CONSULT_ID, row.consultId);
		}
		
		if ((mask & ConsultMessageHistoryReq.MASK_FROM_UID) != 0) {
			values.put(COLUMN_FROM_UID, row.fromUid);
		}
		
		if ((mask & ConsultMessageHistoryReq.MASK_TO_UID) != 0) {
			values.put(COLUMN_TO_UID, row.toUid);
		}
		
		if ((mask & ConsultMessageHistoryReq.MASK_CONTENT) != 0) {
			values.put(COLUMN_CONTENT, row.content);
		}
		
		if ((mask & ConsultMessageHistoryReq.MASK_STATUS) != 0) {
			values.put(COLUMN_STATUS, row.status.getValue());
		}
		
		if ((mask & ConsultMessageHistoryReq.MASK_TIME) != 0) {
			values.put(COLUMN_TIME, row.time);
		}
		
		if ((mask & ConsultMessageHistoryReq.MASK_ABOVE_EMPTY) != 0) {
			values.put(COLUMN_ABOVE_EMPTY, row.aboveEmpty);
		}
		return values;
	}

	private DBRspBase insert(DBReqBase reqBase, SQLiteDatabase db) {
		final ConsultMessageHistoryReq.AddConsultMessage req = (ConsultMessageHistoryReq.AddConsultMessage) reqBase;
		// MASK_ALL has every bit set, so all nine columns are written.
		ContentValues values = rowValues(req.row, ConsultMessageHistoryReq.MASK_ALL);

		ConsultMessageHistoryRsp.AddConsultMessageRsp rsp;
		rsp = new ConsultMessageHistoryRsp.AddConsultMessageRsp();
		// SQLiteDatabase.insert returns the new row id, or -1 on failure such as a duplicate
		// message_id. A result above zero maps to 0 and anything else maps to 1, the value of
		// AddConsultMessageRsp.EXIST_RECORD.
		rsp.resultCode = db.insert(CONSULT_MESSAGE_HISTORY_TABLE, null, values) > 0 ? 0 : 1;
		rsp.row = req.row;
		return rsp;
	}

	/**
	 * Inserts the children one by one in list order and stops at the first failed insert. Rows
	 * inserted before the failure stay in the table. resultCode stays 0, so a partial batch shows
	 * only as rows being shorter than messages.
	 */
	private DBRspBase patchInsert(DBReqBase reqBase, SQLiteDatabase db) {
		ConsultMessageHistoryRsp.PatchAddConsultMessageRsp rsp;
		rsp = new ConsultMessageHistoryRsp.PatchAddConsultMessageRsp();
		rsp.resultCode = 0;
		ConsultMessageHistoryReq.PatchAddConsultMessage req = (ConsultMessageHistoryReq.PatchAddConsultMessage) reqBase;

		for (ConsultMessageHistoryReq.AddConsultMessage child : req.messages) {
			DBRspBase childRsp = insert(child, db);
			if (childRsp.resultCode != 0) {
				break;
			}
			rsp.rows.add(child.row);
		}
		return rsp;
	}
	
	/**
	 * A null where clause deletes every row. The delete count is ignored and resultCode is always
	 * 0.
	 */
	public DBRspBase deleteAll(DBReqBase req, SQLiteDatabase db) {
		DBRspBase rsp = new DBRspBase();
		rsp.resultCode = 0;
		db.delete(CONSULT_MESSAGE_HISTORY_TABLE, null, null);
		return rsp;
	}
	
    /**
     * Writes the columns chosen by updateMask into the row whose message_id equals
     * req.row.messageId. resultCode is 0 if at least one row changed and -1 if none matched.
     */
    private DBRspBase update(DBReqBase reqBase, SQLiteDatabase db) {
        DBRspBase rsp = new DBRspBase();
        final ConsultMessageHistoryReq.UpdateConsultMessage req = (ConsultMessageHistoryReq.UpdateConsultMessage) reqBase;
        ContentValues values = rowValues(req.row, req.updateMask);
        int rowsCount = db.update(CONSULT_MESSAGE_HISTORY_TABLE, values, COLUMN_MESSAGE_ID + " = ?", new String[] { "" + req.row.messageId });
        rsp.resultCode = rowsCount > 0 ? 0 : -1;
        return rsp;
    }
    
    /**
     * Works like update, but it finds the row by comparing message_id with
     * req.row.clientMessageId. If updateMask includes MASK_MESSAGE_ID, that stored key is replaced
     * by req.row.messageId.
     */
    private DBRspBase updateByMessageIdEqualClientMessageId(DBReqBase reqBase, SQLiteDatabase db) {
        DBRspBase rsp = new DBRspBase();
        final ConsultMessageHistoryReq.UpdateConsultMessageByMessageIdEqualClientMessageId req = (ConsultMessageHistoryReq.UpdateConsultMessageByMessageIdEqualClientMessageId) reqBase;
        ContentValues values = rowValues(req.row, req.updateMask);
        int rowsCount = db.update(CONSULT_MESSAGE_HISTORY_TABLE, values, COLUMN_MESSAGE_ID + " = ?", new String[] { "" + req.row.clientMessageId });
        rsp.resultCode = rowsCount > 0 ? 0 : -1;
        return rsp;
    }
    
	private DBRspBase queryConsultMessageAfterByMessageIdDesc(DBReqBase reqBase, SQLiteDatabase db) {
		ConsultMessageHistoryReq.QueryConsultMessageAfterByMessageIdDesc req =
				(ConsultMessageHistoryReq.QueryConsultMessageAfterByMessageIdDesc) reqBase;
		ConsultMessageHistoryRsp.QueryConsultMessageAfterByMessageIdDescRsp rsp =
				new ConsultMessageHistoryRsp.QueryConsultMessageAfterByMessageIdDescRsp();
		rsp.resultCode = -1;
		
		// from_uid and to_uid must each equal one of the two users. Messages in both directions of
		// the chat match, and so does a message a user sent to themselves.
		String selection = COLUMN_CONSULT_ID + " = ? AND ( " + COLUMN_FROM_UID + " = ? OR " + COLUMN_FROM_UID + " = ? ) AND " + "( " + COLUMN_TO_UID + " = ? OR " + COLUMN_TO_UID + " = ? )";
		Cursor cursor = db.query(CONSULT_MESSAGE_HISTORY_TABLE, null, selection, new String[]{
				"" + req.consultId, "" + req.fromUid, "" + req.toUid, "" + req.fromUid, "" + req.toUid}, null, null, "message_id DESC");
		
		// Walks down in message_id order until it reaches req.messageId, then takes the next
		// cursor row, which has the next smaller id. For example, ids 30, 20, 10 with messageId 20
		// return the row with id 10. If the id is absent or is the smallest, row stays null and
		// resultCode stays -1.
		while (cursor.moveToNext()) {
			if (cursor.getLong(cursor.getColumnIndex(COLUMN_MESSAGE_ID)) != req.messageId) {
				continue;
			}
			
			if (cursor.moveToNext()) {
				rsp.row = new ConsultMessageRow(
						cursor.getLong(cursor.getColumnIndex(COLUMN_MESSAGE_ID)),
						cursor.getLong(cursor.getColumnIndex(COLUMN_CLIENT_MESSAGE_ID)),
						cursor.getLong(cursor.getColumnIndex(COLUMN_CONSULT_ID)),
						cursor.getLong(cursor.getColumnIndex(COLUMN_FROM_UID)),
						cursor.getLong(cursor.getColumnIndex(COLUMN_TO_UID)),
						cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT)),
						MessageStatus.fromValue((int) cursor.getLong(cursor.getColumnIndex(COLUMN_STATUS))),
						cursor.getLong(cursor.getColumnIndex(COLUMN_TIME)),
						cursor.getLong(cursor.getColumnIndex(COLUMN_ABOVE_EMPTY)));
				rsp.resultCode = 0;
			}
			break;
		}
		cursor.close();
		
		return rsp;
	}
	
	/**
	 * Loads every message of the consult between the two users, newest time first, with no limit.
	 * It uses the same filter as queryConsultMessageAfterByMessageIdDesc.
	 */
	private DBRspBase querySpecialDoctorAndPatientConsultMessage(DBReqBase reqBase, SQLiteDatabase db) {
		ConsultMessageHistoryRsp.QuerySpecialDoctorAndPatientConsultMessageRsp rsp =
				new ConsultMessageHistoryRsp.QuerySpecialDoctorAndPatientConsultMessageRsp();
		final ConsultMessageHistoryReq.QuerySpecialDoctorAndPatientConsultMessage req =
				((ConsultMessageHistoryReq.QuerySpecialDoctorAndPatientConsultMessage) reqBase);
		String selection = COLUMN_CONSULT_ID + " = ? AND ( " + COLUMN_FROM_UID + " = ? OR " + COLUMN_FROM_UID + " = ? ) AND " + "( " + COLUMN_TO_UID + " = ? OR " + COLUMN_TO_UID + " = ? )";
		Cursor cursor = db.query(CONSULT_MESSAGE_HISTORY_TABLE, null, selection, new String[]{
				"" + req.consultId, "" + req.fromUid, "" + req.toUid, "" + req.fromUid, "" + req.toUid}, null, null, "time DESC");
		
		ConsultMessageRow doctorChatMessageRow;
		while (cursor.moveToNext()) {
			doctorChatMessageRow =	new ConsultMessageRow(
					cursor.getLong(cursor.getColumnIndex(COLUMN_MESSAGE_ID)),
					cursor.getLong(cursor.getColumnIndex(COLUMN_CLIENT_MESSAGE_ID)),
					cursor.getLong(cursor.getColumnIndex(COLUMN_CONSULT_ID)),
					cursor.getLong(cursor.getColumnIndex(COLUMN_FROM_UID)),
					cursor.getLong(cursor.getColumnIndex(COLUMN_TO_UID)),
					cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT)),
					MessageStatus.fromValue((int) cursor.getLong(cursor.getColumnIndex(COLUMN_STATUS))),
					cursor.getLong(cursor.getColumnIndex(COLUMN_TIME)),
					cursor.getLong(cursor.getColumnIndex(COLUMN_ABOVE_EMPTY)));
			rsp.rows.add(doctorChatMessageRow);
		}
		cursor.close();
		return rsp;
	}

	private DBRspBase querySpecialDoctorAndPatientConsultByPage(DBReqBase reqBase, SQLiteDatabase db) {
		ConsultMessageHistoryRsp.QuerySpecialDoctorAndPatientConsultMessageByPageRsp rsp =
				new ConsultMessageHistoryRsp.QuerySpecialDoctorAndPatientConsultMessageByPageRsp();
		ConsultMessageHistoryReq.QuerySpecialDoctorAndPatientConsultMessageByPage req =
				((ConsultMessageHistoryReq.QuerySpecialDoctorAndPatientConsultMessageByPage) reqBase);
		rsp.resultCode = 0;

		//逆序查询chat消息，再逆序返回
		String sql = "SELECT * FROM " + CONSULT_MESSAGE_HISTORY_TABLE +
				" WHERE " +
				COLUMN_CONSULT_ID + " = ? AND " +
				"((" + COLUMN_FROM_UID + " = ? AND " + COLUMN_TO_UID + " = ?) OR " +
				"(" + COLUMN_FROM_UID + " = ? AND " + COLUMN_TO_UID + " = ?)) " +
				"ORDER BY " + COLUMN_TIME +" DESC LIMIT ? OFFSET ?;";

		// The bind order must follow the placeholders: fromUid then toUid for one direction, the
		// reverse pair for the other, then step for LIMIT and offset for OFFSET. Unlike the other
		// queries, this filter requires one user as sender and the other as receiver.
		Cursor cursor = db.rawQuery(sql, new String[]{"" + req.consultId,
				"" + req.fromUid, "" + req.toUid,
				"" + req.toUid, "" + req.fromUid,
				"" + req.step, "" + req.offset});

		ConsultMessageRow doctorChatMessageRow;
		while (cursor.moveToNext()) {
			doctorChatMessageRow =	new ConsultMessageRow(
					cursor.getLong(cursor.getColumnIndex(COLUMN_MESSAGE_ID)),
					cursor.getLong(cursor.getColumnIndex(COLUMN_CLIENT_MESSAGE_ID)),
					cursor.getLong(cursor.getColumnIndex(COLUMN_CONSULT_ID)),
					cursor.getLong(cursor.getColumnIndex(COLUMN_FROM_UID)),
					cursor.getLong(cursor.getColumnIndex(COLUMN_TO_UID)),
					cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT)),
					MessageStatus.fromValue((int) cursor.getLong(cursor.getColumnIndex(COLUMN_STATUS))),
					cursor.getLong(cursor.getColumnIndex(COLUMN_TIME)),
					cursor.getLong(cursor.getColumnIndex(COLUMN_ABOVE_EMPTY)));

			// Inserting at index 0 turns the newest-first page into oldest-first order. For
			// example, times 5, 4, 3, 2, 1 with step 2 and offset 1 read 4 then 3 and return [3,
			// 4].
			rsp.rows.add(0, doctorChatMessageRow);
		}
		cursor.close();

		return rsp;
	}
	
	/**
	 * Removes the row whose message_id equals messageId. resultCode is 0 even when no row matched.
	 */
	private DBRspBase deleteConsultMessageByMessageId(DBReqBase req, SQLiteDatabase db) {
		ConsultMessageHistoryReq.DeleteConsultMessageByMessageId request =
				(ConsultMessageHistoryReq.DeleteConsultMessageByMessageId) req;
		DBRspBase rsp = new DBRspBase();
		rsp.resultCode = 0;
		db.delete(CONSULT_MESSAGE_HISTORY_TABLE, COLUMN_MESSAGE_ID + " = ?", new String[]{
				"" + request.messageId});
		return rsp;
	}
}
