/*
 * Keeps a table of consultation entries, each tagged with a ConsultationType, and serves
 * insert-or-replace, batch insert, update, lookup by type and delete by type. Process dispatches
 * on the request's cmd to one private handler. Writes go through _rowValues, which leaves out
 * fields holding sentinel values, so an update overwrites only the fields a row carries.
 * _insertOrReplace falls back to _updateConsultation when the insert is rejected, and _batchInsert
 * repeats that for each row. The type is stored as the enum's ordinal, so lookups and deletes
 * compare ordinal numbers.
 */
package com.yy.a.appmodel.db.consultationchanged;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yy.a.appmodel.db.DBReqBase;
import com.yy.a.appmodel.db.DBRspBase;
import com.yy.a.appmodel.db.IDBProcessor;

import java.util.List;

public class ConsultationChangedProcessor implements IDBProcessor{
    /**
     * Table and column names shared by the schema, _rowValues and the cursor reader.
     */
    private static final String CONSULTATION_CHANGED_TABLE = "ConsultationChangedTable";

    private static final String COLUMN_UID = "uid";
    private static final String COLUMN_CONSULT_TIMESTAMP = "consult_timestamp";

    private static final String COLUMN_CONSULTATION_ID = "consultation_id";
    private static final String COLUMN_STATUS = "status";
    private static final String COLUMN_ACCEPT_DOCTOR_UID = "accept_doctor_uid";
    private static final String COLUMN_CLOSE_TIMESTAMP = "closed_timestamp";
    private static final String COLUMN_OFFICE = "office";

    private static final String COLUMN_LAST_ANSWER_UID = "last_answer_uid";
    private static final String COLUMN_LAST_ANSWER_CONTENT = "last_answer_content";
    private static final String COLUMN_SESSION_NUM = "session_number";

    private static final String COLUMN_DOCTOR_UID = "doc_uid";
    private static final String COLUMN_UNREAD_NUM = "unread_number";
    private static final String COLUMN_TIME_STAMP = "timestamp";
    private static final String COLUMN_REWARD = "reward";
    private static final String COLUMN_CONSULTATION_TYPE = "consultation_type";

    @Override
    public String initDBSQL() {
        // Only consultation_type is NOT NULL, so an insert with other fields left out still
        // succeeds; an insert is rejected when, for example, its consultation_id is already
        // stored.
        return "create table " + CONSULTATION_CHANGED_TABLE + " ("
                + COLUMN_CONSULTATION_ID + " LONG PRIMARY KEY, "
                + COLUMN_CONSULT_TIMESTAMP + "  LONG, "
                + COLUMN_UID + "  LONG, "
                + COLUMN_STATUS + "  INTEGER, "
                + COLUMN_ACCEPT_DOCTOR_UID + " INTEGER, "
                + COLUMN_CLOSE_TIMESTAMP + " LONG, "
                + COLUMN_OFFICE + " INTEGER,  "
                + COLUMN_LAST_ANSWER_UID + " LONG,"
                + COLUMN_LAST_ANSWER_CONTENT + " TEXT, "
                + COLUMN_SESSION_NUM + " INTEGER, "
                + COLUMN_DOCTOR_UID + " LONG, "
                + COLUMN_UNREAD_NUM + " INTEGER, "
                + COLUMN_TIME_STAMP + " LONG, "
                + COLUMN_REWARD + " INTEGER, "
                + COLUMN_CONSULTATION_TYPE + " INTEGER NOT NULL)";
    }

    @Override
    public String migrateDBSQL(long version, int oldVersion, int newVersion){
        // Same upgrade as the consultation table: only a target of version 3 returns SQL, adding
        // read_flag with default 0, and every other target returns null.
        switch (newVersion) {
            case 2:
                return null;
            case 3:
                return "alter table " + CONSULTATION_CHANGED_TABLE + " add column read_flag INTEGER DEFAULT 0;";
        }
        return null;
    }

    @Override
    public DBRspBase Process(DBReqBase req, Object dbHelperObj) {
        // dbHelperObj must be an SQLiteDatabase, or this cast throws ClassCastException.
        SQLiteDatabase dbHelper = (SQLiteDatabase)dbHelperObj;
        DBRspBase rsp = null;
        switch ((int) req.cmd) {
            case (int) ConsultationChangedReq.ConsultationChangedCmdGroup.INSERT_OR_REPLACE_CMD:
                rsp = _insertOrReplace(req, dbHelper);
                break;
            case (int) ConsultationChangedReq.ConsultationChangedCmdGroup.BATCH_INSERT_CMD:
                rsp = _batchInsert(req, dbHelper);
                break;
            case (int) ConsultationChangedReq.ConsultationChangedCmdGroup.UPDATE_BY_CID_CMD:
                rsp = _updateConsultation(req, dbHelper);
                break;
            case (int) ConsultationChangedReq.ConsultationChangedCmdGroup.QUERY_BY_TYPE_CMD:
                rsp = _queryConsultationChanged(req, dbHelper);
                break;
            case (int) ConsultationChangedReq.ConsultationChangedCmdGroup.DELETE_BY_TYPE_CMD:
                rsp = _delConsultationChanged(req, dbHelper);
                break;
            default:
                // An unknown cmd touches nothing and gets resultCode -1.
                rsp = new DBRspBase();
                rsp.resultCode = -1L;
                break;
        }
        return rsp;
    }

    /**
     * Inserts the row, or, when SQLiteDatabase.insert returns -1, updates the stored row with the
     * same consultation_id. resultCode ends as 0 if either step wrote a row and -1 if both failed.
     */
    private DBRspBase _insertOrReplace(DBReqBase req, SQLiteDatabase dbHelper) {
        ConsultationChangedReq.InsertConsultationChangedReq insert = (ConsultationChangedReq.InsertConsultationChangedReq)req;
        ContentValues values = _rowValues(insert.row);

        ConsultationChangedRes.InsertConsultationChangedRsp rsp = new ConsultationChangedRes.InsertConsultationChangedRsp();
        long insertId = dbHelper.insert(CONSULTATION_CHANGED_TABLE, null, values);
        rsp.resultCode = insertId > 0 ? 0L : -1L;
        if(rsp.resultCode == -1L) {
            ConsultationChangedReq.UpdateConsultationChangedReq updateMsg = new ConsultationChangedReq.UpdateConsultationChangedReq(insert.row);
            // resultCode takes the result of this update.
            rsp.resultCode = _updateConsultation(updateMsg, dbHelper).resultCode;
        }

        // The response carries the request's own row object.
        rsp.row = insert.row;
        return rsp;
    }

    private DBRspBase _batchInsert(DBReqBase req, SQLiteDatabase dbHelper) {
        DBRspBase rsp = new DBRspBase();
        // Stays 0 for an empty list or when every row was inserted or updated.
        rsp.resultCode = 0L;
        ConsultationChangedReq.BatchInsertConsultationChangedReq batchChangeReq = (ConsultationChangedReq.BatchInsertConsultationChangedReq) req;
        // inserts must hold only InsertConsultationChangedReq items. An insert that falls back to
        // an update reports the update's result, so the first row that can be neither inserted nor
        // updated ends the loop. Rows before it are written, rows after it are skipped, and
        // resultCode is -1.
        for(ConsultationChangedReq.InsertConsultationChangedReq msg : (List<ConsultationChangedReq.InsertConsultationChangedReq>) batchChangeReq.inserts) {
            ConsultationChangedRes.InsertConsultationChangedRsp insertRsp = (ConsultationChangedRes.InsertConsultationChangedRsp)_insertOrReplace(msg, dbHelper);
            if( 0L != insertRsp.resultCode) {
                rsp.resultCode = insertRsp.resultCode;
                break;
            }
        }
        return rsp;
    }

    /**
     * Matches on consultation_id and writes only the columns _rowValues keeps; resultCode is 0
     * when a row changed and -1 when none matched.
     */
    private DBRspBase _updateConsultation(DBReqBase req, SQLiteDatabase dbHelper) {
        ConsultationChangedReq.UpdateConsultationChangedReq updateMsg = (ConsultationChangedReq.UpdateConsultationChangedReq)req;
        ContentValues values = _rowValues(updateMsg.row);
        String selection = COLUMN_CONSULTATION_ID + " = ?";
        String[] selectionArgs = {""+updateMsg.row.consultation_id};

        ConsultationChangedRes.UpdateConsultationChangedRsp updateConsultationChangedRsp = new ConsultationChangedRes.UpdateConsultationChangedRsp();
        int updateCount = dbHelper.update(CONSULTATION_CHANGED_TABLE, values, selection, selectionArgs);
        updateConsultationChangedRsp.resultCode = updateCount > 0 ? 0L : -1L;
        return updateConsultationChangedRsp;
    }

    private DBRspBase _queryConsultationChanged(DBReqBase req, SQLiteDatabase dbHelper) {
        ConsultationChangedReq.QueryConsultationChangedByTypeReq queryReq = (ConsultationChangedReq.QueryConsultationChangedByTypeReq) req;
        ConsultationChangedRes.QueryConsultationChangedByTypeRsp queryRsp = new ConsultationChangedRes.QueryConsultationChangedByTypeRsp();

        queryRsp.resultCode = -1L;
        // type must be a ConsultationType ordinal, since that is what _rowValues stores in
        // consultation_type; it is copied into the response.
        queryRsp.type = queryReq.type;
        // A null projection reads all columns; rows come back in whatever order SQLite returns
        // them, as no ordering is given.
        final Cursor cursor = dbHelper.query(CONSULTATION_CHANGED_TABLE, null, COLUMN_CONSULTATION_TYPE + " = ?",
                new String[]{"" + queryReq.type}, null, null, null);

        // resultCode stays -1 when no row has the type and becomes 0 once at least one row is
        // read.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // Every matching row is added; the row constructor turns the stored ordinal back
                // into a ConsultationType.
                queryRsp.rows.add(new ConsultationChangedRow(
                        cursor.getLong(cursor.getColumnIndex(COLUMN_CONSULTATION_ID)),
                        cursor.getLong(cursor.getColumnIndex(COLUMN_CONSULT_TIMESTAMP)),
                        cursor.getLong(cursor.getColumnIndex(COLUMN_UID)),
                        cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS)),
                        cursor.getInt(cursor.getColumnIndex(COLUMN_ACCEPT_DOCTOR_UID)),
                        cursor.getLong(cursor.getColumnIndex(COLUMN_CLOSE_TIMESTAMP)),
                        cursor.getInt(cursor.getColumnIndex(COLUMN_OFFICE)),
                        cursor.getLong(cursor.getColumnIndex(COLUMN_LAST_ANSWER_UID)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_LAST_ANSWER_CONTENT)),
                        cursor.getInt(cursor.getColumnIndex(COLUMN_SESSION_NUM)),
                        cursor.getLong(cursor.getColumnIndex(COLUMN_DOCTOR_UID)),
                        cursor.getInt(cursor.getColumnIndex(COLUMN_UNREAD_NUM)),
                        cursor.getLong(cursor.getColumnIndex(COLUMN_TIME_STAMP)),
                        cursor.getLong(cursor.getColumnIndex(COLUMN_REWARD)),
                        cursor.getInt(cursor.getColumnIndex(COLUMN_CONSULTATION_TYPE))));
            }
            queryRsp.resultCode = 0L;
        }
        // Closed on both paths, rows found or not.
        cursor.close();
        return queryRsp;
    }

    /**
     * Removes every row of the given type ordinal; resultCode is 0 however many rows were removed,
     * none included, and type is copied into the response.
     */
    private DBRspBase _delConsultationChanged(DBReqBase req, SQLiteDatabase dbHelper) {
        ConsultationChangedReq.DeleteConsultationChangedByTypeReq delReq = (ConsultationChangedReq.DeleteConsultationChangedByTypeReq) req;
        dbHelper.delete(CONSULTATION_CHANGED_TABLE, COLUMN_CONSULTATION_TYPE + " = ?",
                new String[]{"" + delReq.type});

        ConsultationChangedRes.DeleteConsultationChangedByTypeRsp delRsp = new ConsultationChangedRes.DeleteConsultationChangedByTypeRsp();
        delRsp.resultCode = 0;
        delRsp.type = delReq.type;

        return delRsp;
    }


    /**
     * consultation_id and consultation_type are always written. consult_timestamp, uid, status,
     * closed_timestamp, office, unread_number and reward are written when at least 0;
     * accept_doctor_uid, last_answer_uid, session_number, doc_uid and timestamp when above 0. For
     * example, unread_number 0 is written and clears a stored count, while session_number 0 is
     * left out and keeps the stored value.
     */
    private ContentValues _rowValues(ConsultationChangedRow row) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_CONSULTATION_ID, row.consultation_id);
        if (row.consult_timestamp >= 0)
            values.put(COLUMN_CONSULT_TIMESTAMP, row.consult_timestamp);
        if (row.uid >= 0)
            values.put(COLUMN_UID, row.uid);
        if (row.status >= 0)
            values.put(COLUMN_STATUS, row.status);
        if (row.accept_doctor_uid > 0)
            values.put(COLUMN_ACCEPT_DOCTOR_UID, row.accept_doctor_uid);
        if (row.closed_timestamp >= 0)
            values.put(COLUMN_CLOSE_TIMESTAMP, row.closed_timestamp);
        if (row.office >= 0)
            values.put(COLUMN_OFFICE, row.office);
        if (row.last_answer_uid > 0)
            values.put(COLUMN_LAST_ANSWER_UID, row.last_answer_uid);
        // A null content counts as empty, so either one leaves the stored content unchanged on
        // update.
        String lastAnswerContent = row.last_answer_content == null ? "" : row.last_answer_content;
        boolean shouldSetLastContent = (lastAnswerContent == null || lastAnswerContent.length() == 0) ? true : false;
        if (!shouldSetLastContent)
            values.put(COLUMN_LAST_ANSWER_CONTENT, row.last_answer_content);
        if (row.session_number > 0)
            values.put(COLUMN_SESSION_NUM, row.session_number);
        if (row.doc_uid > 0)
            values.put(COLUMN_DOCTOR_UID, row.doc_uid);
        if (row.unread_number >= 0)
            values.put(COLUMN_UNREAD_NUM, row.unread_number);
        if (row.timestamp > 0)
            values.put(COLUMN_TIME_STAMP, row.timestamp);
        if (row.reward >= 0)
            values.put(COLUMN_REWARD, row.reward);
        // consultation_type must be set, since its ordinal is read on every call; the no-argument
        // row constructor leaves it null.
        values.put(COLUMN_CONSULTATION_TYPE, row.consultation_type.ordinal());
        return values;
    }


    /**
     * Stored by ordinal, so CONSULTATION is 0, CONSULTATION_ANSWER 1 and CONSULTATION_HISTORY 2;
     * reordering or inserting constants would change the meaning of rows already in the table.
     */
    public enum ConsultationType {
        CONSULTATION,           //正在问诊
        CONSULTATION_ANSWER,    //问诊回复
        CONSULTATION_HISTORY    //历史问诊
    }

    /**
     * One table row, with one field per column of the schema.
     */
    public static class ConsultationChangedRow {
        public long consultation_id;
        public long consult_timestamp;
        public long uid;

        public int status;
        public long accept_doctor_uid;
        public long closed_timestamp;
        public int office;

        public long last_answer_uid;
        public String last_answer_content;
        public int session_number;

        public long doc_uid;
        public int unread_number;
        public long timestamp;
        public long reward;
        public ConsultationType consultation_type;

        /**
         * Leaves every number 0 and both last_answer_content and consultation_type null; with
         * these values _rowValues writes consult_timestamp, uid, status, closed_timestamp, office,
         * unread_number and reward as 0.
         */
        public ConsultationChangedRow(){
        }

        public ConsultationChangedRow(long consultation_id, long consult_timestamp, long uid, int status, long accept_doctor_uid, long closed_timestamp, int office,
                                      long last_answer_uid, String last_answer_content, int session_number, long doc_uid, int unread_number, long timestamp, long reward,  int consultationType) {
            this.consultation_id = consultation_id;
            this.consult_timestamp = consult_timestamp;
            this.uid = uid;
            this.status = status;
            this.accept_doctor_uid = accept_doctor_uid;
            this.closed_timestamp = closed_timestamp;
            this.office = office;
            this.last_answer_uid = last_answer_uid;
            // A null content becomes empty, which _rowValues then leaves out.
            this.last_answer_content = last_answer_content == null ? "" : last_answer_content;
            this.session_number = session_number;
            this.doc_uid = doc_uid;
            this.unread_number = unread_number;
            this.timestamp = timestamp;
            this.reward = reward;
            // consultationType is an ordinal; a value outside 0 to 2 throws
            // ArrayIndexOutOfBoundsException.
            this.consultation_type = ConsultationType.values()[consultationType];
        }
    }

}
