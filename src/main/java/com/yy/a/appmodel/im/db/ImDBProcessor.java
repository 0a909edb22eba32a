/*
 * Applies IM chat requests to an SQLite database handed in by the caller. Process reads the
 * request's cmd and reqId, routes it to a save or update helper, and then stamps the response with
 * the request's appid and reqId. Saving a message inserts a row into the chat table. Only when
 * that insert returns a positive row id does it also insert or update the matching conversation
 * row in the history table, which getHistoryIdUnread finds. The update helpers change chat rows
 * keyed by client or server message id and report success when at least one row changed. initDBSQL
 * and migrateDBSQL return null, so no schema is produced by this class.
 */
package com.yy.a.appmodel.im.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.yy.a.appmodel.db.DBReqBase;
import com.yy.a.appmodel.db.DBRspBase;
import com.yy.a.appmodel.db.IDBProcessor;
import com.yy.a.appmodel.message.ImMessage;
import com.yy.a.appmodel.message.MessageStatus;
import com.yy.base.util.log.DebugLog;

public class ImDBProcessor implements IDBProcessor {

    private static final String CHAT_TABLE = "chat";
    private static final String HISTORY_TABLE = "history";
    /**
     * Process uses these reqId values under cmd 3 to choose the update helper. The same names
     * carry different numbers in ImProcessor, so requests for this processor must use these
     * values.
     */
    public static final int UPDATE_STATUS_BY_CLIENTID = 1;
    public static final int UPDATE_MSG_BY_CLIENTID = 2;
    public static final int UPDATE_STATUS_BY_SRVID = 3;


    /**
     * 获取表时，需要返回此table的创建SQL语句
     * @return 根据shceme创建此table的语句
     */
    @Override
    public String initDBSQL() {
        DebugLog.debug("DB", "InitDBSQL: Create Initialized table.");
        String createTableSql = null;
        return createTableSql;
    }

    /**
     * 更新表时，需要构造此table的升级SQL语句，执行多条SQL语句以;分隔
     * @return 此table从oldVersion升级到newVersion的SQL语句
     */
    @Override
    public String migrateDBSQL(long uid, int oldVersion, int newVersion) {
        String upgradeTableSql = null;
        return upgradeTableSql;
    }

    /**
     * Holds the result of the history lookup; saveHistory treats a rowId of 0 as meaning that no
     * matching history row exists.
     */
    private static final class HistoryIdUnread {
        public long rowId = 0;
        public long unreadNum = 0;
    }

    private HistoryIdUnread getHistoryIdUnread(long id, long modeType, long fromId, SQLiteDatabase dataBase) {
        DebugLog.info("YY", "[+]ImDBProcessor::getHistoryIdUnread");
        String sql = null;
        // Mode 0 keys the history row on peerid and any other mode keys it on room_id; both also
        // require selfid to equal fromId.
        if (modeType == 0) {
            sql = "select rowid, unread_num from history where mode_type = " + modeType + " and peerid = " + id + " and selfid = " + fromId;
        } else {
            sql = "select rowid, unread_num from history where mode_type = " + modeType + " and room_id = " + id + " and selfid = " + fromId;
        }

        DebugLog.verbose("TimTrack", "getHistoryIdUnread sql:" + sql);
        HistoryIdUnread historyIdUnread = new HistoryIdUnread();
        Cursor cursor = null;
        cursor = dataBase.rawQuery(sql, null);
        // Both fields stay 0 when the query returns no row, and only the first row is read if
        // several match.
        historyIdUnread.rowId = 0;
        cursor.moveToFirst();
        if (cursor != null && !cursor.isAfterLast()) {
            historyIdUnread.rowId = cursor.getLong(cursor.getColumnIndex("rowid"));
            historyIdUnread.unreadNum = cursor.getLong(cursor.getColumnIndex("unread_num"));
        }
        if (null != cursor) {
            cursor.close();
        }
        DebugLog.info("YY", "[-]ImDBProcessor::getHistoryIdUnread: " + new Long(historyIdUnread.rowId) + " unread:" + historyIdUnread.unreadNum);
        return historyIdUnread;
    }

    private long saveHistory(IMDBMsgReq.MsgLocalAddReq req, SQLiteDatabase dataBase) {

        // req.mRoomID is passed as the lookup id, so it is compared with peerid for mode 0 and
        // with room_id for the other modes.
        HistoryIdUnread historyIdUnread = getHistoryIdUnread(req.mRoomID, req.mModeType, req.mFromID, dataBase);
        DebugLog.info("DB", "ImDBProcessor::saveHistory rowid: " + historyIdUnread.rowId + " unread:" + historyIdUnread.unreadNum);
        long insertResult = -1;
        // When no row exists, a new history row is inserted with unread_num 0 and with both
        // timestamps set to the message's creation time.
        if (historyIdUnread.rowId == 0) {
            DebugLog.verbose("TimTrack", "insert room_id:" + req.mRoomID + " mode_type:" + req.mModeType);
            SQLiteStatement historyStatement = dataBase.compileStatement("insert into history (mode_type, room_id, selfid, peerid, type, created_at, c_updated_at, last_client_msg_id,unread_num) values(?, ?, ?, ?, ?, ?, ?, ?, ?)");
            historyStatement.bindLong(1, req.mModeType);
            // Mode 1 stores the room in room_id and mFromID in both selfid and peerid; other modes
            // store room_id 0 and put mRoomID in peerid. For modes 0 and 1 this lines up with the
            // columns getHistoryIdUnread matches on.
            if (req.mModeType == 1) {
                historyStatement.bindLong(2, req.mRoomID);
                historyStatement.bindLong(3, req.mFromID);
                historyStatement.bindLong(4, req.mFromID);
            } else {
                historyStatement.bindLong(2, 0);
                historyStatement.bindLong(3, req.mFromID);
                historyStatement.bindLong(4, req.mRoomID);
            }
            historyStatement.bindLong(5, req.type);
            historyStatement.bindLong(6, req.mCreatedAt);
            historyStatement.bindLong(7, req.mCreatedAt);
            historyStatement.bindLong(8, req.mClientMsgId);
            historyStatement.bindLong(9, 0);
            // executeInsert returns the new row id, or -1 on failure, which saveMsg logs as an
            // error.
            insertResult = historyStatement.executeInsert();
        } else {
            DebugLog.verbose("TimTrack", "update room_id:" + req.mRoomID + " mode_type:" + req.mModeType);
            ContentValues values = new ContentValues();
            // For an existing row, only mode 1 refreshes peerid to the sender. The last client
            // message id, the update time and the type are overwritten with this message's values.
            if (req.mModeType == 1) {
                values.put("peerid", req.mFromID);
            }
            values.put("last_client_msg_id", req.mClientMsgId);
            values.put("c_updated_at", req.mCreatedAt);
            values.put("type", req.type);
            long unreadNum = 0;
            // unread_num is written back as the stored count plus 0; for example, 3 stays 3, so
            // saving does not change the counter.
            unreadNum = historyIdUnread.unreadNum + unreadNum;
            values.put("unread_num", unreadNum);

            // update returns the number of rows changed (1 when the rowid matched), and that count
            // is returned in place of a row id; saveMsg only tests whether it is negative.
            insertResult = dataBase.update(HISTORY_TABLE, values, "rowid = ?", new String[]{String.valueOf(historyIdUnread.rowId)});
        }
        return insertResult;
    }

    private DBRspBase saveMsg(IMDBMsgReq.MsgLocalAddReq req, SQLiteDatabase dataBase) {
        ContentValues values = new ContentValues();
        values.put("srv_msg_id", req.mSrvMsgId);
        values.put("client_msg_id", req.mClientMsgId);
        values.put("from_id", req.mFromID);
        values.put("msg", req.mMsg);
        values.put("consultStatus", req.mMessageStatus.getValue());
        values.put("created_at", req.mCreatedAt);
        values.put("type", req.type);
        // to_id takes mRoomID, so the chat row's recipient column holds the same id that is used
        // for the history lookup.
        values.put("to_id", req.mRoomID);

        DBRspBase rsp = new DBRspBase();
        // resultCode starts as failure. insert returns the new row id or -1, so only a positive id
        // counts as success and allows the history row to be written.
        rsp.resultCode = -1;

        long insertResult = dataBase.insert(CHAT_TABLE, null, values);
        if (insertResult > 0) {
            rsp.resultCode = 0;
        }
        if (rsp.resultCode == 0) {
            insertResult = saveHistory(req, dataBase);
            // A history failure is only logged: rsp.resultCode stays 0 because the chat row has
            // already been inserted.
            if (insertResult < 0) {
                DebugLog.error("YY", "[+]ImDBProcessor::saveHistory err:" + insertResult);
            }
        }

        return rsp;
    }

    private DBRspBase updateMsgStatusByClientID(IMDBMsgReq.MsgLocalUpdateStatusReq req, SQLiteDatabase dataBase) {
        ContentValues values = new ContentValues();
        values.put("consultStatus", req.mMessageStatus.getValue());
        // Only the SENDED status carries server data, replacing srv_msg_id and created_at with the
        // server's id and time; other statuses change consultStatus alone.
        if (req.mMessageStatus.equals(MessageStatus.SENDED)) {
            values.put("srv_msg_id", req.mSrvMsgID);
            values.put("created_at", req.mCreateTime);
        }
        int updateResult = dataBase.update(CHAT_TABLE, values, "client_msg_id = ?", new String[]{String.valueOf(req.mClientMsgID)});

        IMDBMsgRsp.DBImRsp rsp = new IMDBMsgRsp.DBImRsp();
        // resultCode is 0 when at least one chat row with this client id changed, and -1 when none
        // matched.
        rsp.resultCode = updateResult > 0 ? 0 : -1;

        // The response carries one ImMessage that echoes the ids and the new status, whether or
        // not any row was updated.
        ImMessage msg = new ImMessage();
        msg.mClientMsgId = req.mClientMsgID;
        msg.mSrvMsgId = req.mSrvMsgID;
        msg.mStatus = req.mMessageStatus;
        rsp.chats.add(msg);

        return rsp;
    }


    private DBRspBase updateMsgStatusBySrvID(IMDBMsgReq.MsgLocalUpdateStatusReq req, SQLiteDatabase dataBase) {
        ContentValues values = new ContentValues();
        values.put("consultStatus", req.mMessageStatus.getValue());

        int updateResult = dataBase.update(CHAT_TABLE, values, "srv_msg_id = ?", new String[]{String.valueOf(req.mSrvMsgID)});

        IMDBMsgRsp.DBImRsp rsp = new IMDBMsgRsp.DBImRsp();
        rsp.resultCode = updateResult > 0 ? 0 : -1;

        ImMessage msg = new ImMessage();
        // No client id is known on this path, so 0 is reported in its place.
        msg.mClientMsgId = 0;
        msg.mSrvMsgId = req.mSrvMsgID;
        msg.mStatus = req.mMessageStatus;
        rsp.chats.add(msg);

        return rsp;
    }

    private DBRspBase updateMsgContent(IMDBMsgReq.MsgLocalUpdateMsgContentReq req, SQLiteDatabase dataBase) {
        DBRspBase rsp = null;
        ContentValues values = new ContentValues();
        values.put("msg", req.mMessage);

        // req.mMsgId is already a string and is bound directly as the client_msg_id to match; this
        // response carries no message list.
        int updateResult = dataBase.update(CHAT_TABLE, values, "client_msg_id = ?", new String[]{req.mMsgId});

        rsp = new IMDBMsgRsp.DBImRsp();
        rsp.resultCode = updateResult > 0 ? 0 : -1;

        return rsp;
    }

    @Override
    public DBRspBase Process(DBReqBase req, Object obj) {
        DBRspBase result = null;

        // obj must be the SQLiteDatabase, because an object of any other type makes this cast
        // throw ClassCastException.
        SQLiteDatabase dataBase = (SQLiteDatabase) obj;
        if (req != null && dataBase != null) {
            // cmd 1 saves and cmd 3 dispatches on reqId. Any other cmd, or an unknown reqId under
            // cmd 3, leaves result null, and the method then returns null without stamping
            // anything.
            if (req.cmd == 1) {
                result = saveMsg((IMDBMsgReq.MsgLocalAddReq) req, dataBase);
            } else if (req.cmd == 3) {
                if (req.reqId == UPDATE_STATUS_BY_CLIENTID) {
                    result = updateMsgStatusByClientID((IMDBMsgReq.MsgLocalUpdateStatusReq) req, dataBase);
                } else if (req.reqId == UPDATE_MSG_BY_CLIENTID) {
                    result = updateMsgContent((IMDBMsgReq.MsgLocalUpdateMsgContentReq) req, dataBase);
                } else if (req.reqId == UPDATE_STATUS_BY_SRVID) {
                    result = updateMsgStatusBySrvID((IMDBMsgReq.MsgLocalUpdateStatusReq) req, dataBase);
                }
            }
            // appid and reqId are copied onto the response so that it carries the request's
            // identity back to the caller.
            if (result != null) {
                result.appid = req.appid;
                result.reqId = req.reqId;
            }
        }

        return result;
    }

}
