/*
 * Maintains a history table holding one row per conversation of a local user, keyed by peer for
 * mode_type 0 and by room otherwise, and serves it to the database layer through Process. A save
 * first looks up the row and its unread count with getHistoryIdUnread. It then inserts a new row,
 * or updates the existing one while adding to its unread count. A query joins each row with users,
 * chat and group_chat to build ImHistoryMessage objects, and delete-all empties the table. The
 * open SQLiteDatabase arrives as Process's ext argument.
 */
package com.yy.a.appmodel.im.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.yy.a.appmodel.db.DBReqBase;
import com.yy.a.appmodel.db.DBRspBase;
import com.yy.a.appmodel.db.IDBProcessor;
import com.yy.a.appmodel.message.ImHistoryMessage;
import com.yy.a.appmodel.message.MessageStatus;
import com.yy.a.appmodel.message.MessageType;
import com.yy.base.util.log.DebugLog;
import com.yy.sdk.TypeInfo;

public class ImChatHistoryDBProcessor implements IDBProcessor
{
	public static final int kReqIDChatHistoryBiz = 1000 + 0x1;
	public static final int DELETE_ALL = 0;
	private static final String kHistoryTable = "history";

	@Override
	public String initDBSQL()
	{
		// Declares no key column, so rows are addressed by SQLite's implicit rowid, which
		// saveHistory and getHistoryIdUnread use.
		String sql = "create table history" + "(" + "selfid INTEGER NOT NULL, " + "peerid INTEGER NOT NULL, " + "type INTEGER DEFAULT 0, " + "nickname TEXT, last_client_msg_id TEXT, created_at LONG, c_updated_at LONG, "
		    + "mode_type INTEGER NOT NULL DEFAULT 0, room_id INTEGER, unread_num INTEGER NOT NULL DEFAULT 0)";

		return sql;
	}

	@Override
	public String migrateDBSQL(long modelRegVer, int oldVer, int regVer)
	{
		DebugLog.verbose("TimTrack", "ChatHistoryProcessor oldversion:" + oldVer + " regversion:" + regVer);
		String sqlExec = null;
		// Only a target version of 3 yields SQL: three ALTER statements joined in one string with
		// semicolons. oldVer is not checked, and every other version gets null.
		if (regVer == 3)
		{
			sqlExec = "alter table history add column mode_type INTEGER NOT NULL DEFAULT 0;"
					+ "alter table history add column room_id INTEGER;" + "alter table history add column unread_num INTEGER NOT NULL DEFAULT 0;";
		}
		return sqlExec;
	}

	/**
	 * rowId 0 stands for no existing row, since auto-assigned SQLite rowids start at 1.
	 */
	private static final class HistoryRowInfo
	{
		public long rowId = 0;
		public long unreadNum = 0;
	}

	private HistoryRowInfo getHistoryIdUnread(IMDBMsgReq.ChatHistorySaveReq req, SQLiteDatabase db)
	{
		DebugLog.info("YY", "[+]ChatHistoryCipherProcessor::getHistoryIdUnread");

		String sql;
		// For selfid 7, mode_type 0 and peerid 42, this builds where mode_type = 0 and peerid = 42
		// and selfid = 7. Other modes match room_id instead of peerid.
		if (req.mode_type == 0)
		{
			sql = "select rowid, unread_num from history where mode_type = " + req.mode_type + " and peerid = " + req.peerid + " and selfid = " + req.selfid;
		}
		else
		{
			sql = "select rowid, unread_num from history where mode_type = " + req.mode_type + " and room_id = " + req.room_id + " and selfid = " + req.selfid;
		}
		DebugLog.verbose("TimTrack", "getHistoryIdUnread sql:" + sql);

		HistoryRowInfo rowInfo = new HistoryRowInfo();
		// There is no try block here, so a query error propagates out through saveHistory and
		// Process.
		Cursor cursor = db.rawQuery(sql, null);
		rowInfo.rowId = 0;
		cursor.moveToFirst();
		// The break reads only the first matching row; with none, rowId stays 0.
		while (cursor != null && !cursor.isAfterLast())
		{
			rowInfo.rowId = cursor.getLong(cursor.getColumnIndex("rowid"));
			rowInfo.unreadNum = cursor.getLong(cursor.getColumnIndex("unread_num"));
			break;
		}
		if (cursor != null)
		{
			cursor.close();
		}
		DebugLog.info("YY", "[-]ChatHistoryCipherProcessor::getHistoryIdUnread: " + rowInfo.rowId + " unread:" + rowInfo.unreadNum);
		return rowInfo;
	}

	private DBRspBase saveHistory(IMDBMsgReq.ChatHistorySaveReq req, SQLiteDatabase db)
	{
		DebugLog.info("DB", "ChatHistoryProcessor::saveHistory");
		HistoryRowInfo rowInfo = getHistoryIdUnread(req, db);

		DebugLog.info("DB", "ChatHistoryProcessor::saveHistory rowid: " + rowInfo.rowId + " unread:" + rowInfo.unreadNum);
		DBRspBase rsp = new DBRspBase();
		if (rowInfo.rowId == 0)
		{
			DebugLog.verbose("TimTrack", "insert room_id:" + req.room_id + " mode_type:" + req.mode_type);

			SQLiteStatement statement = db
					.compileStatement("insert into history (mode_type, room_id, selfid, peerid, type, created_at,c_updated_at,last_client_msg_id,unread_num) values(?, ?, ?, ?, ?, ?, ?, ?, ?)");
			statement.bindLong(1, req.mode_type);
			statement.bindLong(2, req.room_id);
			statement.bindLong(3, req.selfid);
			statement.bindLong(4, req.peerid);
			statement.bindLong(5, req.type);
			// On insert both timestamps get the same value. Later updates change only
			// c_updated_at, so created_at keeps the time of the first save.
			statement.bindLong(6, req.timestamp);
			statement.bindLong(7, req.timestamp);
			// bindString throws on null, so lastClientMsgId must be set.
			statement.bindString(8, req.lastClientMsgId);
			statement.bindLong(9, req.unread_count);
			long result = statement.executeInsert();
			if (result == -1)
			{
				rsp.resultCode = -1;
			}
			else
			{
				rsp.resultCode = 0;
			}
		}
		else
		{
			DebugLog.verbose("TimTrack", "update room_id:" + req.room_id + " mode_type:" + req.mode_type);

			ContentValues val = new ContentValues();
			// Rows of mode_type 1 take the newest peerid on each update. Mode 0 rows are found by
			// peerid, so their peerid already matches.
			if (req.mode_type == 1)
			{
				val.put("peerid", req.peerid);
			}
			val.put("last_client_msg_id", req.lastClientMsgId);
			val.put("c_updated_at", req.timestamp);
			val.put("type", req.type);
			// Unread counts accumulate: 3 stored plus 2 requested is written as 5.
			val.put("unread_num", rowInfo.unreadNum + req.unread_count);
			int nRet = db.update(kHistoryTable, val, "rowid = ?", new String[] { String.valueOf(rowInfo.rowId) });
			if (nRet <= 0)
			{
				rsp.resultCode = -1;
			}
			else
			{
				rsp.resultCode = 0;
			}
		}
		return rsp;
	}

	private DBRspBase getHistory(DBReqBase reqBase, SQLiteDatabase db)
	{
		DebugLog.info("DB", "ChatHistoryProcessor::getHistory");
		IMDBMsgReq.ChatHistoryQueryReq req = (IMDBMsgReq.ChatHistoryQueryReq) reqBase;

		IMDBMsgRsp.ChatHistoryRsp rsp = null;
		if (req != null)
		{
			DebugLog.info("DB", "ChatHistoryProcessor::getHistory do work");
			rsp = new IMDBMsgRsp.ChatHistoryRsp();

			// Left joins keep a history row even when its user or last message is missing, leaving
			// those columns null. The last message is looked up by client id in both chat and
			// group_chat, with g_ aliases for the group columns. Rows come newest first by
			// created_at, which is the first-save time, not c_updated_at.
			String query = "select history.mode_type,history.room_id,history.peerid," +
					"history.last_client_msg_id,history.created_at,history.c_updated_at,history.type," +
					"users.nickname,users.yyuid,users.figure,users.id, users.gender, users.birthday," +
					"users.city, users.updated_at," +
					"chat.msg, chat.from_id,chat.created_at as chat_created_at,chat.consultStatus," +
					"group_chat.msg as g_msg,group_chat.from_id as g_from_id,group_chat.created_at as group_created_at,group_chat.consultStatus as g_status " +
					"from (history left outer join users on history.peerid = users.yyuid) left join chat on history.last_client_msg_id = chat.client_msg_id " +
					"left join group_chat on history.last_client_msg_id = group_chat.client_msg_id where history.selfid = " + req.selfid + " ORDER BY history.created_at DESC";

			DebugLog.verbose("TimTrack", "getHistory:" + query);


			Cursor cursor = db.rawQuery(query, null);
			// With no rows, moveToFirst leaves the cursor after the last row, so the loop is
			// skipped and an empty list is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast())
			{
				ImHistoryMessage hm = new ImHistoryMessage();

				TypeInfo.UserInfo userinfo = null;
				try
				{
					// A failed user read leaves userInfo null, but the row is still added.
					userinfo = UserProcessor.getUserInfoFromCursor(cursor);
				}
				catch (Exception e)
				{
					DebugLog.error("DB", "GET UserInfo Null");
				}

				hm.userInfo = userinfo;
				hm.room_id = cursor.getLong(cursor.getColumnIndex("room_id"));
				hm.mode_type = cursor.getLong(cursor.getColumnIndex("mode_type"));
				hm.peerid = cursor.getLong(cursor.getColumnIndex("peerid"));

				hm.updatedAt = cursor.getLong(cursor.getColumnIndex("c_updated_at"));
				hm.createdAt = cursor.getLong(cursor.getColumnIndex("created_at"));

				// mode_type 0 reads the one-to-one chat columns; any other mode reads the
				// group_chat aliases.
				if (hm.mode_type == 0)
				{
					hm.fromId = cursor.getLong(cursor.getColumnIndex("from_id"));
					hm.lastMsg = cursor.getString(cursor.getColumnIndex("msg"));
					hm.messageStatus = MessageStatus.fromValue(cursor.getInt(cursor.getColumnIndex("consultStatus")));
				}
				else
				{
					hm.fromId = cursor.getLong(cursor.getColumnIndex("g_from_id"));
					hm.lastMsg = cursor.getString(cursor.getColumnIndex("g_msg"));
					hm.messageStatus = MessageStatus.fromValue(cursor.getInt(cursor.getColumnIndex("g_status")));
				}

				hm.lastClientMsgId = cursor.getString(cursor.getColumnIndex("last_client_msg_id"));
				hm.mType = MessageType.fromValue(cursor.getInt(cursor.getColumnIndex("type")));

				// For selfid 7 and peer 42, a mode 0 row whose last sender is 42 counts as
				// incoming. A mode 1 row counts as incoming whenever its peerid is not 7.
				if (hm.mode_type == 1)
				{
					hm.come = req.selfid != hm.peerid;
				}
				else
				{
					hm.come = hm.fromId == hm.peerid;
				}

				rsp.historys.add(hm);
				cursor.moveToNext();
			}
			DebugLog.info("DB", "ChatHistoryProcessor::getHistory size: " + rsp.historys.size());
			cursor.close();
			rsp.resultCode = 0;
			rsp.reqId = req.reqId;
		}
		else
		{
			DebugLog.info("DB", "ChatHistoryProcessor::getHistory req null");
		}
		return rsp;
	}

	private DBRspBase delAllMsg(IMDBMsgReq.ChatHistoryDelAllReq req, SQLiteDatabase db)
	{
		// Removes every row for every selfid and reports 0 without checking how many rows were
		// deleted.
		DBRspBase rsp = new DBRspBase();
		rsp.resultCode = 0;
		db.delete(kHistoryTable, null, null);
		return rsp;
	}

	@Override
	public DBRspBase Process(DBReqBase reqData, Object ext)
	{
		DBRspBase rsp = null;
		// ext must be a SQLiteDatabase; any other type throws ClassCastException.
		SQLiteDatabase db = (SQLiteDatabase) ext;

		DebugLog.debug("DB", "ChatHistoryProcessor executing...");
		if (reqData != null && db != null)
		{
			// cmd: 1 = insert, 2 = query, 4 = delete all
			if (reqData.cmd == 1L)
			{
				rsp = saveHistory((IMDBMsgReq.ChatHistorySaveReq) reqData, db);
			}
			else if (reqData.cmd == 2L)
			{
				rsp = getHistory((IMDBMsgReq.ChatHistoryQueryReq) reqData, db);
			}
			else if (reqData.cmd == 4L && reqData.reqId == 0)
			{
				// Only reqId 0 reaches delAllMsg, which is the value ChatHistoryDelAllReq always
				// passes. Other cmd values, or a nonzero reqId, leave rsp null.
				rsp = delAllMsg((IMDBMsgReq.ChatHistoryDelAllReq) reqData, db);
			}
		}
		return rsp;
	}
}
