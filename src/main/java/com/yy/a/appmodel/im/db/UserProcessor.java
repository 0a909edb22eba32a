/*
 * Stores and reads user profiles in the SQLite "users" table for a generic database request
 * pipeline. Process casts the supplied database object and routes an INSERT command to saveUser,
 * which writes the row keyed by yyuid, and every other command to queryUser, which reads the first
 * matching row through getUserInfoFromCursor plus the doctor columns. Responses carry resultCode 0
 * on success and -1 on a failed write or a query exception.
 */
package com.yy.a.appmodel.im.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yy.a.appmodel.db.DBReqBase;
import com.yy.a.appmodel.db.DBRspBase;
import com.yy.a.appmodel.db.IDBProcessor;
import com.yy.base.util.log.DebugLog;
import com.yy.sdk.TypeInfo;

public class UserProcessor implements IDBProcessor {
    public static final long SUCCESS = 1;
    public static final long FAIL    = 0;

    public static final long REQ_ID_WITH_EVENT = 0;
    public static final long REQ_ID_WITHOUT_EVENT = 1;

    public static final long INSERT = 1;
    public static final long QUERY  = 2;

    public static final String TABLE_NAME = "users";

    // creates the users table
    @Override
    public String initDBSQL() {
        DebugLog.debug("DB", "InitDBSQL: Create Initialized table.");
        StringBuilder ps = new StringBuilder();
        // These column names must match those used by saveUser, queryUser and
        // getUserInfoFromCursor, including the spelling "desciption"; renaming one side alone
        // breaks reads or writes.
        ps.append("create table ").append(TABLE_NAME)
                .append(" (yyuid LONG NOT NULL, nickname TEXT NOT NULL, gender INTEGER DEFAULT 0, signature TEXT,")
                .append(" imId LONG, exp LONG, pid LONG, fansCount LONG, isDoctor INT DEFAULT 0, hospital INT, office INT, avatarURL TEXT, desciption TEXT");
        ps.append(")");
        return ps.toString();
    }

    @Override
    public String migrateDBSQL(long id, int oldVersion, int newVersion) {
        // Only the step from version 1 to 2 returns SQL, with the literal {tableName} placeholder
        // left in the string; any other version pair returns null.
        String updateSQL = null;
        if (oldVersion == 1 && newVersion == 2) {
            updateSQL = "ALTER TABLE {tableName} ADD COLUMN city TEXT;";
        }
        return updateSQL;
    }

    /**
     * Builds one row from the request and writes it as an upsert keyed by yyuid, with isExist
     * choosing insert or update. resultCode is -1 when insert reports -1 or update changes no
     * rows, otherwise 0.
     */
    private DBRspBase saveUser(IMDBMsgReq.UserSaveReq userSaveReq, SQLiteDatabase db) {
        DBRspBase rsp = new DBRspBase();
        rsp.reqId = userSaveReq.reqId;
        ContentValues cv = new ContentValues();
        cv.put("yyuid",     userSaveReq.userInfo.baseInfo.uid);
        cv.put("nickname",  userSaveReq.userInfo.baseInfo.nick);
        cv.put("gender",    userSaveReq.userInfo.baseInfo.gender.getValue());
        cv.put("signature", userSaveReq.userInfo.signature);
        cv.put("imId",      userSaveReq.userInfo.imId);
        cv.put("exp",       userSaveReq.userInfo.exp);
        cv.put("pid",       userSaveReq.userInfo.pid);
        cv.put("fansCount", userSaveReq.userInfo.fansCount);

        cv.put("isDoctor",  userSaveReq.isDoctor);
        cv.put("hospital",  userSaveReq.hospital);
        cv.put("office",    userSaveReq.office);
        cv.put("avatarURL", userSaveReq.avatarURL);
        cv.put("desciption",userSaveReq.desciption);

        if (!isExist(userSaveReq.userInfo.baseInfo.uid, db)) {
            if (db.insert(TABLE_NAME, null, cv) == -1) {
                rsp.resultCode = -1;
                return rsp;
            }
        } else {
            if(db.update(TABLE_NAME, cv, "yyuid = ?", new String[]{String.valueOf(userSaveReq.userInfo.baseInfo.uid)}) <= 0) {
                rsp.resultCode = -1;
                return rsp;
            }
        }
        rsp.resultCode = 0;
        return rsp;
    }

    /**
     * check exist of user by yyuid
     */
    private boolean isExist(long yyuid, SQLiteDatabase db) {
        // Starts as true, so if the query throws, the user is reported as existing and saveUser
        // takes the update path.
        boolean ret = true;
        StringBuilder ps = new StringBuilder();
        ps.append("select rowid from ").append(TABLE_NAME).append(" where yyuid = ").append(yyuid);
        try {
            Cursor c  = db.rawQuery(ps.toString(), null);
            c.moveToFirst();
            // A row exists when the cursor, moved to its first position, is not already past the
            // end; an empty result leaves it after the last row at once.
            ret = (c != null && !c.isAfterLast());

            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            DebugLog.error("DB", "UserProcessor::checkExist exception: "+e.getMessage());
        }

        return ret;
    }

    // query user info by yyuid
    private IMDBMsgRsp.UserQueryRsp queryUser(IMDBMsgReq.UserQueryReq userQueryReq, SQLiteDatabase db) {
        IMDBMsgRsp.UserQueryRsp rsp = new IMDBMsgRsp.UserQueryRsp();
        rsp.reqId = userQueryReq.reqId;
        rsp.yyuid = userQueryReq.yyuid;

        StringBuilder ps = new StringBuilder();
        ps.append("select rowid,* from ").append(TABLE_NAME).append(" where yyuid = ").append(userQueryReq.yyuid);
        try {
            Cursor c  = db.rawQuery(ps.toString(), null);
            if (null != c) {
                c.moveToFirst();
                // Only the first matching row is read; when none matches, userInfo and resultCode
                // stay as the response was constructed.
                boolean ret = (c != null && !c.isAfterLast());
                if(ret) {
                    // userInfo is null here if the stored yyuid is 0.
                    rsp.userInfo = getUserInfoFromCursor(c);
                    rsp.isDoctor    = c.getInt(c.getColumnIndex("isDoctor"));
                    rsp.hospital    = c.getLong(c.getColumnIndex("hospital"));
                    rsp.office      = c.getLong(c.getColumnIndex("office"));
                    rsp.avatarURL   = c.getString(c.getColumnIndex("avatarURL"));
                    rsp.desciption  = c.getString(c.getColumnIndex("desciption"));
                    rsp.resultCode  = 0;
                }
                if (c != null) {
                    c.close();
                }
                return rsp;
            }

        } catch (Exception e) {
            // Any exception, including a missing column, makes the whole response a failure with
            // resultCode -1.
            rsp.resultCode = -1;
            DebugLog.error("DB", "UserProcessor::queryUser exception: " + e.getMessage());
        }

        DebugLog.info("DB", "[-]UserProcessor::queryUser");
        return rsp;
    }

    @Override
    public DBRspBase Process(DBReqBase dbReq, Object dbInstance) {
        // Returns null when the request or the database is null. Any cmd other than INSERT is
        // treated as a query, so the request must be the matching subclass or the cast throws
        // ClassCastException.
        DBRspBase rsp = null;
        SQLiteDatabase db = (SQLiteDatabase)dbInstance;
        if (dbReq != null && db != null) {
            if (dbReq.cmd == INSERT) {
                rsp = saveUser((IMDBMsgReq.UserSaveReq)dbReq, db);
            } else {
                rsp = queryUser((IMDBMsgReq.UserQueryReq)dbReq, db);
            }
        }
        return rsp;
    }

    /**
     * Reads a user from the cursor's current row, so the cursor must already be positioned on a
     * row. A yyuid of 0 yields null instead of a half-filled object; otherwise base info and
     * counters are copied column by column, and gender is rebuilt from the integer saveUser
     * stored.
     */
    public static TypeInfo.UserInfo getUserInfoFromCursor(Cursor c) {
        TypeInfo.UserInfo userInfo = new TypeInfo.UserInfo();
        userInfo.baseInfo.uid = c.getLong(c.getColumnIndex("yyuid"));
        if(userInfo.baseInfo.uid == 0) {
            userInfo = null;
        } else {
            userInfo.baseInfo.nick     = c.getString(c.getColumnIndex("nickname"));
            userInfo.baseInfo.gender   = TypeInfo.Gender.valueOf(c.getInt(c.getColumnIndex("gender")));
            userInfo.signature = c.getString(c.getColumnIndex("signature"));
            userInfo.imId      = c.getLong(c.getColumnIndex("imId"));
            userInfo.exp       = c.getLong(c.getColumnIndex("exp"));
            userInfo.pid       = c.getLong(c.getColumnIndex("pid"));
            userInfo.fansCount = c.getLong(c.getColumnIndex("fansCount"));
        }

        return userInfo;
    }
}
