/*
 * Keeps a table mapping office ids to names in an SQLite database supplied by the caller. Process
 * sends cmd 1 to saveOffice, which updates the row when isExist finds the id and inserts one
 * otherwise. It sends cmd 2 to queryOffice, which reads the name for an id, and both paths take an
 * OfficeSaveReq. Any other cmd, or a null request or database, yields a null response.
 */
package com.yy.a.appmodel.im.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yy.a.appmodel.db.DBReqBase;
import com.yy.a.appmodel.db.DBRspBase;
import com.yy.a.appmodel.db.IDBProcessor;
import com.yy.base.util.log.DebugLog;

public class OfficeDBProcessor implements IDBProcessor {
    public static final long FAIL = 0;
    public static final long SUCCESS = 1;
    public static final long INSERT = 1;
    public static final long QUERY = 2;
    public static final String TABLE_NAME = "offices";

    @Override
    public String initDBSQL() {
        DebugLog.debug("DB", "InitDBSQL: Create offices table.");
        // id is not declared unique, so keeping one row per id relies on saveOffice checking
        // isExist before each insert.
        String createTableSql = "create table " + TABLE_NAME +
                " (id LONG NOT NULL, name TEXT NOT NULL)";

        return createTableSql;
    }

    @Override
    public String migrateDBSQL(long l, int i, int i1) {
        return null;
    }

    @Override
    public DBRspBase Process(DBReqBase req, Object obj) {
        DBRspBase rspBase = null;
        SQLiteDatabase dataBase = (SQLiteDatabase) obj;
        if (req != null && dataBase != null) {
            if (req.cmd == 1) {
                rspBase = saveOffice((IMDBMsgReq.OfficeSaveReq) req, dataBase);
            } else if (req.cmd == 2) {
                rspBase = queryOffice((IMDBMsgReq.OfficeSaveReq) req, dataBase);
            }
        }
        return rspBase;
    }

    private DBRspBase saveOffice(IMDBMsgReq.OfficeSaveReq req, SQLiteDatabase dataBase) {
        DBRspBase rsp = new DBRspBase();
        rsp.reqId = req.reqId;
        ContentValues values = new ContentValues();
        values.put("id", req.id);
        values.put("name", req.name);
        // An update that touches no rows returns -1, as does a failed insert. Because isExist
        // reports true when its query fails, that case takes the update path, matches no row and
        // returns -1.
        if (isExist(req.id, dataBase)) {
            int updateResult = dataBase.update(TABLE_NAME, values, "id = ?", new String[]{String.valueOf(req.id)});
            if (updateResult <= 0) {
                rsp.resultCode = -1;
                return rsp;
            }
        } else if (dataBase.insert(TABLE_NAME, null, values) == -1) {
            rsp.resultCode = -1;
            return rsp;
        }
        rsp.resultCode = 0;
        return rsp;
    }

    private boolean isExist(long id, SQLiteDatabase dataBase) {
        String sql = "select rowid from " + TABLE_NAME + " where id = " + id;
        // treated as existing when the query fails
        boolean isExist = true;
        try {
            Cursor cursor = dataBase.rawQuery(sql, null);
            cursor.moveToFirst();
            if (cursor != null && cursor.isAfterLast()) {
                isExist = false;
            } else {
                isExist = true;
            }
            if (null != cursor) {
                cursor.close();
            }
        } catch (Exception e) {
            DebugLog.error("DB", "HospitalProcessor::checkExist exception: " + e.getMessage());
        }
        return isExist;
    }

    private IMDBMsgRsp.OfficeQueryRsp queryOffice(IMDBMsgReq.OfficeSaveReq req, SQLiteDatabase dataBase) {
        IMDBMsgRsp.OfficeQueryRsp rsp = new IMDBMsgRsp.OfficeQueryRsp();
        // resultCode is set to 0 only when a row is found; otherwise it keeps the value
        // OfficeQueryRsp starts with, and name stays unset.
        rsp.id = req.id;
        String sql = "select rowid,* from offices where id = " + req.id;
        try {
            Cursor cursor = dataBase.rawQuery(sql, null);
            if (cursor != null) {
                cursor.moveToFirst();
                // Only the first matching row's name is used.
                if (cursor != null && !cursor.isAfterLast()) {
                    rsp.name = cursor.getString(cursor.getColumnIndex("name"));
                    rsp.resultCode = 0;
                }
                if (null != cursor) {
                    cursor.close();
                }
                return rsp;
            }
        } catch (Exception e) {
            // An exception sets resultCode to -1 and falls through to the log line below, whereas
            // a successful query returns before reaching that log.
            rsp.resultCode = -1;
            DebugLog.error("DB", "OfficeDBProcessor::queryOffice exception: " + e.getMessage());
        }
        DebugLog.info("DB", "[-]OfficeDBProcessor::queryOffice");
        return rsp;
    }
}
