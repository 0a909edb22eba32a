/*
 * Serves requests against the chat table of an SQLite database passed in by the caller, and
 * supplies that table's create statement and its migration to schema version 3. Process routes on
 * the request's cmd (1 save, 2 query, 3 update, 4 delete) and, under cmd 3 and 4, on reqId, then
 * copies appid and reqId onto the response. Queries run SQL text supplied by the request and map
 * each returned row to an ImMessage. For the FIND_MSG_BY_CLIENT_MSG_ID reqId, the messages found
 * are also pushed to the registered IM callback.
 */
package com.yy.a.appmodel.im.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yy.a.appmodel.db.DBReqBase;
import com.yy.a.appmodel.db.DBRspBase;
import com.yy.a.appmodel.db.IDBProcessor;
import com.yy.a.appmodel.message.ImMessage;
import com.yy.a.appmodel.message.MessageStatus;
import com.yy.a.appmodel.message.MessageType;
import com.yy.a.appmodel.notification.callback.MDBCallback;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.base.util.log.DebugLog;

public class ImProcessor implements IDBProcessor {
    private static final String CHAT_TABLE = "chat";


    /**
     * 数据库中的message消息
     */

    public static final int UPDATE_STATUS_BY_CLIENTID = 0;
    /**
     * Process checks these reqId codes within cmd 2, 3 and 4. UPDATE_STATUS_BY_CLIENTID is 0 here
     * but 1 in ImDBProcessor, so requests must use this class's values.
     */
    public static final int UPDATE_STATUS_BY_SRVID = 1;

    public static final int UPDATE_SRV_MSG_ID = 2;

    public static final int DELETE_MSG_BY_CLIENTID = 3;
    public static final int DELETE_MSG_BY_SRVID = 4;
    public static final int FIND_MSG_BY_CLIENT_MSG_ID = 5;
    public static final int DELETE_ALL_MSG = 6;

    /**
     * 用于获取消息表的数据库schema
     * @return consult消息表的schema
     */
    @Override
    public String initDBSQL() {
        DebugLog.debug("DB", "InitDBSQL: Create Initialized table.");
        // read_flag is part of the fresh schema, while databases created before version 3 gain it
        // through migrateDBSQL. No primary key is declared, so SQLite's implicit rowid is the only
        // built-in row identity.
        String createTableSql = "create table " + CHAT_TABLE +
                " (srv_msg_id LONG NOT NULL, client_msg_id LONG NOT NULL ,from_id INTEGER NOT NULL," +
                " to_id INTEGER, msg TEXT NOT NULL, consultStatus INTEGER NOT NULL DEFAULT 0," +
                " created_at LONG, type INTEGER DEFAULT 0" +
                ", read_flag INTEGER DEFAULT 0" +
                " )";
        return createTableSql;
    }

    @Override
    public String migrateDBSQL(long uid, int oldVersion, int newVersion) {
        // Only a migration whose target is exactly version 3 adds read_flag; any other newVersion
        // yields null, so a single call migrating from 2 to 4 returns null.
        if (newVersion == 3) {
            return "alter table " + CHAT_TABLE + " add column read_flag INTEGER DEFAULT 0;";
        }
        return null;
    }

    private DBRspBase saveMsg(IMDBMsgReq.MsgLocalSaveReq req, SQLiteDatabase dataBase) {
        ContentValues values = new ContentValues();
        values.put("srv_msg_id", req.mSrvMsgId);
        values.put("client_msg_id", req.mClientMsgId);
        values.put("from_id", req.mFromId);
        values.put("to_id", req.mToId);
        values.put("msg", req.mMsg);
        values.put("consultStatus", req.mMessageStatus.getValue());
        values.put("created_at", req.mCreatedAt);
        values.put("type", req.type);

        DBRspBase rsp = new DBRspBase();
        rsp.resultCode = -1;

        // insert returns the new row id or -1, and any result of 0 or less is reported as -1. No
        // history row is written by this processor.
        long insertResult = dataBase.insert(CHAT_TABLE, null, values);
        if (insertResult <= 0) {
            rsp.resultCode = -1;
        } else {
            rsp.resultCode = 0;
        }

        return rsp;
    }

    private DBRspBase getHistoryMsg(IMDBMsgReq.MsgLocalQueryReq req, SQLiteDatabase dataBase) {

        DebugLog.info("DB", "[+]ImProcessor::getHistoryMsg");
        IMDBMsgRsp.DBImRsp rsp = new IMDBMsgRsp.DBImRsp();
        // args is copied from the request onto the response unchanged.
        rsp.args = req.args;

        // resultCode is 0 even when the query fails or finds nothing; such outcomes show only as
        // an empty chats list and a log entry.
        rsp.resultCode = 0;
        try {
            // req.sql is run exactly as given, so it must return every column read in the loop
            // below.
            Cursor cursor = dataBase.rawQuery(req.sql, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ImMessage msgItem = new ImMessage();
                    msgItem.mSrvMsgId = cursor.getLong(cursor.getColumnIndex("srv_msg_id"));
                    // The chat table has no room or mode columns, so both are set to 0.
                    msgItem.mRoodId = 0;
                    msgItem.mModeType = 0;
                    msgItem.mFromId = cursor.getLong(cursor.getColumnIndex("from_id"));
                    msgItem.mToId = cursor.getLong(cursor.getColumnIndex("to_id"));
                    msgItem.mMsg = cursor.getString(cursor.getColumnIndex("msg"));
                    msgItem.mClientMsgId = cursor.getLong(cursor.getColumnIndex("client_msg_id"));
                    msgItem.mCreatedAt = cursor.getLong(cursor.getColumnIndex("created_at"));
                    // consultStatus and type are stored as integers and are turned back into enums
                    // through fromValue.
                    msgItem.mStatus = MessageStatus.fromValue((int) cursor.getLong(cursor.getColumnIndex("consultStatus")));
                    msgItem.mType = MessageType.fromValue(cursor.getInt(cursor.getColumnIndex("type")));
                    DebugLog.debug("DB", "History msgId: " + msgItem.mSrvMsgId + " client_msg_id:" + msgItem.mClientMsgId
                            + " from_id: " + msgItem.mFromId + " to_id: " + msgItem.mToId
                            + " created_at: " + msgItem.mCreatedAt
                            + " msg: " + msgItem.mMsg
                    );

                    rsp.chats.add(msgItem);
                    cursor.moveToNext();
                }
                // If an exception is thrown during the loop, the messages read before it stay in
                // chats and are still returned.
                cursor.close();
            }
        } catch (Exception ex) {
            DebugLog.info("DB", "ImProcessor::getHistoryMsg exception: " + ex.getMessage());
        }

        DebugLog.info("DB", "[-]ImProcessor::getHistoryMsg");

        return rsp;
    }


    private DBRspBase updateMsgStatus(IMDBMsgReq.MsgLocalUpdateReq req, SQLiteDatabase dataBase, boolean byClientID) {

        ContentValues values = new ContentValues();
        values.put("consultStatus", req.mMessageStatus.getValue());

        IMDBMsgRsp.DBImRsp rsp = new IMDBMsgRsp.DBImRsp();
        rsp.resultCode = -1;

        String[] args = {req.mMsgId};

        // req.mMsgId is bound as a string for either key column, and byClientID selects whether
        // client_msg_id or srv_msg_id is matched.
        if (byClientID) {
            int updateResult = dataBase.update(CHAT_TABLE, values, "client_msg_id = ?", args);
            rsp.resultCode = updateResult > 0 ? 0 : -1;
        } else {
            int updateResult = dataBase.update(CHAT_TABLE, values, "srv_msg_id = ?", args);
            rsp.resultCode = updateResult > 0 ? 0 : -1;
        }
        return rsp;
    }

    private DBRspBase delMsg(IMDBMsgReq.MsgLocalDeleteReq req, SQLiteDatabase dataBase, boolean byClientID) {
        IMDBMsgRsp.DBImRsp rsp = new IMDBMsgRsp.DBImRsp();
        String[] args = {req.msgId};
        // resultCode is set to 0 before deleting and the deleted-row count is not checked, so
        // deleting nothing also reports success.
        rsp.resultCode = 0;
        if (byClientID) {
            dataBase.delete(CHAT_TABLE, "client_msg_id = ?", args);
        } else {
            dataBase.delete(CHAT_TABLE, "srv_msg_id = ?", args);
        }
        return rsp;
    }

    private DBRspBase delAllMsg(IMDBMsgReq.MsgLocalDeleteAllReq req, SQLiteDatabase dataBase) {
        IMDBMsgRsp.DBImRsp rsp = new IMDBMsgRsp.DBImRsp();
        rsp.resultCode = 0;
        // A null where-clause removes every row of the chat table.
        dataBase.delete(CHAT_TABLE, null, null);
        return rsp;
    }

    private DBRspBase updateMsgSrvIdAndTime(IMDBMsgReq.MsgLocalUpdateSrvMsgIdReq req, SQLiteDatabase dataBase) {

        ContentValues values = new ContentValues();
        values.put("srv_msg_id", req.mSrvMsgId);
        // created_at is replaced only for a positive timestamp; a value of 0 or below keeps the
        // stored time.
        if (req.mTimestamp > 0) {
            values.put("created_at", req.mTimestamp);
        }
        DBRspBase rsp = new IMDBMsgRsp.DBImRsp();
        rsp.resultCode = -1;

        int updateResult = dataBase.update(CHAT_TABLE, values, "client_msg_id = ?", new String[]{String.valueOf(req.mClientMsgId)});
        // resultCode is 0 if any row with this client id was updated, and -1 if none matched.
        rsp.resultCode = updateResult > 0 ? 0 : -1;

        return rsp;
    }

    @Override
    public DBRspBase Process(DBReqBase req, Object obj) {
        DBRspBase result = null;

        SQLiteDatabase dataBase = (SQLiteDatabase) obj;

        if (req != null && dataBase != null) {

            if (req.cmd == 1) {
                result = saveMsg((IMDBMsgReq.MsgLocalSaveReq) req, dataBase);
            } else if (req.cmd == 2) {
                result = getHistoryMsg((IMDBMsgReq.MsgLocalQueryReq) req, dataBase);
                // After a cmd 2 query with this reqId, the results are also handed to the IM
                // callback before Process returns.
                if (req.reqId == FIND_MSG_BY_CLIENT_MSG_ID) {
                    postMsgLocalEvent((IMDBMsgRsp.DBImRsp) result);
                }
            } else if (req.cmd == 3) {
                if (req.reqId == ImProcessor.UPDATE_STATUS_BY_CLIENTID) {
                    result = updateMsgStatus((IMDBMsgReq.MsgLocalUpdateReq) req, dataBase, true);
                } else if (req.reqId == ImProcessor.UPDATE_SRV_MSG_ID) {
                    result = updateMsgSrvIdAndTime((IMDBMsgReq.MsgLocalUpdateSrvMsgIdReq) req, dataBase);
                } else if(req.reqId == UPDATE_STATUS_BY_SRVID) {
                    result = updateMsgStatus((IMDBMsgReq.MsgLocalUpdateReq) req, dataBase, false);
                }
            } else if (req.cmd == 4) {
                if (req.reqId == ImProcessor.DELETE_MSG_BY_CLIENTID) {
                    result = delMsg((IMDBMsgReq.MsgLocalDeleteReq) req, dataBase, true);
                } else if (req.reqId == DELETE_MSG_BY_SRVID) {
                    result = delMsg((IMDBMsgReq.MsgLocalDeleteReq) req, dataBase, false);
                }
                else if (req.reqId == DELETE_ALL_MSG) {
                    result = delAllMsg((IMDBMsgReq.MsgLocalDeleteAllReq) req, dataBase);
                }
            }
            result.appid = req.appid;
            result.reqId = req.reqId;
        }
        return result;
    }

    private void postMsgLocalEvent(IMDBMsgRsp.DBImRsp obj) {
        // Nothing is posted for an empty result. Otherwise the whole chats list goes synchronously
        // to the MDBCallback.IM registered in DoctorCallbackRegistry, on the thread that runs
        // Process.
        if (obj.chats.size() > 0) {
            MDBCallback.IM imDbCallback = DoctorCallbackRegistry.INSTANCE.getCallback(MDBCallback.IM.class);
            imDbCallback.onMsg(obj.chats);
        }
    }
}
