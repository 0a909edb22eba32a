/*
 * Stores consultation records in one SQLite table and serves insert, batch insert, update and
 * lookup commands for them. Process reads the request's cmd and hands the request to one private
 * handler, which casts it to its ConsultationReq type. Every write builds its column set through
 * rowValues, so negative or empty fields are left out. An insert the database rejects falls back
 * to an update keyed on consultation_id, and the batch commands loop over the single-row handlers.
 * The table schema comes from initDBSQL and upgrades from migrateDBSQL.
 */
package com.yy.a.appmodel.db.consultation;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yy.a.appmodel.db.DBReqBase;
import com.yy.a.appmodel.db.DBRspBase;
import com.yy.a.appmodel.db.IDBProcessor;
import com.yy.a.appmodel.db.consultation.ConsultationReq.PatchQueryConsultationsByConsultationids;
import com.yy.a.appmodel.db.consultation.ConsultationRsp.InsertConsultationRsp;
import com.yy.a.appmodel.db.consultation.ConsultationRsp.PatchInsertConsultationRsp;
import com.yy.a.appmodel.db.consultation.ConsultationRsp.PatchQueryConsultationsByConsultationidsRsp;
import com.yy.a.appmodel.db.consultation.ConsultationRsp.QueryConsultationByConsultationidRsp;

import java.util.List;

public class ConsultationProcessor implements IDBProcessor {
    /**
     * Table and column names shared by the schema, rowValues and the cursor reader; renaming one
     * means existing tables no longer match without a migration.
     */
    private static final String CONSULTATION_TABLE = "ConsultationTable";
    private static final String COLUMN_CONSULTATION_ID = "consultation_id";
    private static final String COLUMN_CONSULT_TIMESTAMP = "consult_timestamp";
    private static final String COLUMN_UID = "uid";
    private static final String COLUMN_GENDER = "gender";
    private static final String COLUMN_AGE = "age";
    private static final String COLUMN_DETAIL = "detail";
    private static final String COLUMN_PHOTO = "photo";
    private static final String COLUMN_REWARD_TYPE = "reward_type";
    private static final String COLUMN_REWARD = "reward";

    @Override
    public String initDBSQL() {
        // consultation_id is the key. consult_timestamp, uid, gender and detail are NOT NULL, so
        // an insert whose row leaves any of them out (see rowValues) is rejected and _insert turns
        // it into an update.
        return "create table " + CONSULTATION_TABLE + " ("
                + COLUMN_CONSULTATION_ID + " LONG PRIMARY KEY, "
                + COLUMN_CONSULT_TIMESTAMP + "  LONG NOT NULL, "
                + COLUMN_UID + "  LONG NOT NULL, "
                + COLUMN_GENDER + "  INTEGER NOT NULL,"
                + COLUMN_AGE + " INTEGER, "
                + COLUMN_DETAIL + " TEXT NOT NULL, "
                + COLUMN_PHOTO + " TEXT,  "
                + COLUMN_REWARD_TYPE + " INTEGER,"
                + COLUMN_REWARD + " LONG)";
    }

    @Override
    public String migrateDBSQL(long version, int oldVersion, int newVersion) {
        // Only an upgrade whose target is version 3 returns SQL, adding a read_flag column that
        // defaults to 0; a target of 2 or any other version returns null, and version and
        // oldVersion are not consulted.
        switch (newVersion) {
            case 2:
                return null;
            case 3:
                return "alter table " + CONSULTATION_TABLE + " add column read_flag INTEGER DEFAULT 0;";
        }
        return null;
    }

    @Override
    public DBRspBase Process(DBReqBase req, Object dbHelperObj) {
        // dbHelperObj must be an SQLiteDatabase, or this cast throws ClassCastException.
        SQLiteDatabase dbHelper = (SQLiteDatabase) dbHelperObj;
        DBRspBase rsp = null;
        // Each request's concrete class must match its cmd, since each handler casts req to one
        // ConsultationReq type.
        switch ((int) req.cmd) {
            case (int) ConsultationReq.ConsultationCmdGroup.INSERT_CMD:
                rsp = _insert(req, dbHelper);
                break;
            case (int) ConsultationReq.ConsultationCmdGroup.PATCH_INSERT_CMD:
                rsp = _patchInsert(req, dbHelper);
                break;
            case (int) ConsultationReq.ConsultationCmdGroup.UPDATE_CMD:
                rsp = _updateConsultation(req, dbHelper);
                break;
            case (int) ConsultationReq.ConsultationCmdGroup.QUERY_BY_CONSULTATIONID_CMD:
                rsp = _queryConsultationByConsultationID(req, dbHelper);
                break;
            case (int) ConsultationReq.ConsultationCmdGroup.PATCH_QUERY_BY_ConsultationIDS_CMD:
                rsp = _patchQueryConsultationByConsultationIDs(req, dbHelper);
                break;

            default:
                // An unknown cmd touches nothing and gets a plain DBRspBase with resultCode -1.
                rsp = new DBRspBase();
                rsp.resultCode = -1L;
                break;
        }
        return rsp;
    }

    /**
     * SQLiteDatabase.insert returns -1 when the row is rejected, for example on a duplicate
     * consultation_id or a missing NOT NULL column. Then resultCode becomes EXIST_RECORD and the
     * same row is applied as an update whose own result is not kept, so EXIST_RECORD is reported
     * whether or not the update matched a row.
     */
    private DBRspBase _insert(DBReqBase req, SQLiteDatabase dbHelper) {
        ConsultationReq.InsertConsultation insertConsultation = (ConsultationReq.InsertConsultation) req;
        ConsultationRow row = insertConsultation.row;
        ContentValues values = rowValues(row);

        InsertConsultationRsp rsp = new InsertConsultationRsp();
        long insertId = dbHelper.insert(CONSULTATION_TABLE, null, values);
        rsp.resultCode = insertId > 0 ? 0L : InsertConsultationRsp.EXIST_RECORD;
        if (rsp.resultCode == InsertConsultationRsp.EXIST_RECORD) {
            ConsultationReq.UpdateConsultation updateconsultation = new ConsultationReq.UpdateConsultation(insertConsultation.row);
            _updateConsultation(updateconsultation, dbHelper);
        }
        rsp.row = row;
        return rsp;
    }

    /**
     * messages must hold InsertConsultation items. Each goes through _insert, and its row is added
     * to rows whether the insert or the fallback update took effect; the per-row result codes are
     * not gathered and resultCode is not set here.
     */
    private DBRspBase _patchInsert(DBReqBase req, SQLiteDatabase dbHelper) {
        PatchInsertConsultationRsp rsp = new ConsultationRsp.PatchInsertConsultationRsp();
        ConsultationReq.PatchInsertConsultation insert = (ConsultationReq.PatchInsertConsultation) req;
        for (ConsultationReq.InsertConsultation it : (List<ConsultationReq.InsertConsultation>) insert.messages) {
            _insert(it, dbHelper);
            rsp.rows.add(it.row);
        }
        return rsp;
    }

    /**
     * Writes only the columns rowValues keeps, on the row whose consultation_id matches, so
     * omitted fields keep their stored values. resultCode is 0 when at least one row changed and
     * -1 when none matched.
     */
    private DBRspBase _updateConsultation(DBReqBase req, SQLiteDatabase dbHelper) {
        ConsultationReq.UpdateConsultation updateConsultation = (ConsultationReq.UpdateConsultation) req;
        ContentValues values = rowValues(updateConsultation.row);
        String selection = COLUMN_CONSULTATION_ID + " = ?";
        String[] selectionArgs = {"" + updateConsultation.row.consultation_id};
        DBRspBase rsp = new DBRspBase();
        int updateCount = dbHelper.update(CONSULTATION_TABLE, values, selection, selectionArgs);
        rsp.resultCode = updateCount > 0 ? 0L : -1L;
        return rsp;
    }

    private DBRspBase _queryConsultationByConsultationID(DBReqBase req, SQLiteDatabase dbHelper) {
        QueryConsultationByConsultationidRsp queryConsultationByConsultationidRsp = new QueryConsultationByConsultationidRsp();
        // Stays -1 unless the cursor holds a row.
        queryConsultationByConsultationidRsp.resultCode = -1L;

        ConsultationReq.QueryConsultationByConsultationid queryConsultationByConsultationid = (ConsultationReq.QueryConsultationByConsultationid) req;

        final Cursor cursor = dbHelper.query(
                CONSULTATION_TABLE,//表名
                null,//查询条目 null表示全部查询
                COLUMN_CONSULTATION_ID + " = ?",//Where条件
                new String[]{"" + queryConsultationByConsultationid.consultationID},//Where填充数值
                null,
                null,
                null);
        // consultation_id is the primary key, so at most one row matches a given id.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                queryConsultationByConsultationidRsp.row = new ConsultationRow(
                        cursor.getLong(cursor.getColumnIndex(COLUMN_CONSULTATION_ID)),
                        cursor.getLong(cursor.getColumnIndex(COLUMN_CONSULT_TIMESTAMP)),
                        cursor.getLong(cursor.getColumnIndex(COLUMN_UID)),
                        cursor.getInt(cursor.getColumnIndex(COLUMN_GENDER)),
                        cursor.getInt(cursor.getColumnIndex(COLUMN_AGE)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_DETAIL)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_PHOTO)),
                        cursor.getInt(cursor.getColumnIndex(COLUMN_REWARD_TYPE)),
                        cursor.getInt(cursor.getColumnIndex(COLUMN_REWARD))
                );

            }
            queryConsultationByConsultationidRsp.resultCode = 0L;
        }
        // Closed on both paths, found or not.
        cursor.close();

        // rewardType is copied from the request, not read from the table, so the caller gets back
        // whatever it sent.
        queryConsultationByConsultationidRsp.rewardType = queryConsultationByConsultationid.rewardType;
        return queryConsultationByConsultationidRsp;
    }

    /**
     * Runs one single lookup for each request in consultationids, which holds
     * QueryConsultationByConsultationid objects rather than bare ids. Found rows go to rows and
     * missing ids to notFound, in request order; for ids 7 and 9 with only 7 stored, rows holds
     * row 7 and notFound holds 9.
     */
    private DBRspBase _patchQueryConsultationByConsultationIDs(DBReqBase req, SQLiteDatabase dbHelper) {
        PatchQueryConsultationsByConsultationidsRsp patchQueryConsultationsByConsultationidsRsp = new PatchQueryConsultationsByConsultationidsRsp();
        PatchQueryConsultationsByConsultationids patchQueryConsultationsByConsultationids = (PatchQueryConsultationsByConsultationids) req;
        for (ConsultationReq.QueryConsultationByConsultationid msg : (List<ConsultationReq.QueryConsultationByConsultationid>) patchQueryConsultationsByConsultationids.consultationids) {
            QueryConsultationByConsultationidRsp queryConsultationByConsultationidRsp = (QueryConsultationByConsultationidRsp) _queryConsultationByConsultationID(msg, dbHelper);
            if (queryConsultationByConsultationidRsp.resultCode == 0L) {
                patchQueryConsultationsByConsultationidsRsp.rows.add(queryConsultationByConsultationidRsp.row);
            } else {
                patchQueryConsultationsByConsultationidsRsp.notFound.add(msg.consultationID);
            }
            // Overwritten on each pass, so it ends as the last request's rewardType, or stays 0
            // for an empty list.
            patchQueryConsultationsByConsultationidsRsp.rewardType = queryConsultationByConsultationidRsp.rewardType;
        }
        // Set to 0 even when every id went to notFound.
        patchQueryConsultationsByConsultationidsRsp.resultCode = 0L;
        return patchQueryConsultationsByConsultationidsRsp;
    }

    /**
     * consultation_id is always written; the other fields are written only when they hold a value:
     * consult_timestamp, gender, age and reward_type when at least 0, uid when above 0, reward
     * when above -1, detail and photo when not empty. detail and photo must not be null, since
     * isEmpty is called on them. For example, gender -1 with age 30 writes age but not gender, so
     * an update keeps the stored gender, while an insert is rejected for the missing NOT NULL
     * gender.
     */
    private ContentValues rowValues(ConsultationRow row) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_CONSULTATION_ID, row.consultation_id);
        if (row.consult_timestamp >= 0)
            values.put(COLUMN_CONSULT_TIMESTAMP, row.consult_timestamp);
        if (row.uid > 0)
            values.put(COLUMN_UID, row.uid);
        if (row.gender >= 0)
            values.put(COLUMN_GENDER, row.gender);
        if (row.age >= 0)
            values.put(COLUMN_AGE, row.age);
        if (!row.detail.isEmpty())
            values.put(COLUMN_DETAIL, row.detail);
        if (!row.photo.isEmpty())
            values.put(COLUMN_PHOTO, row.photo);
        if (row.reward_type >= 0)
            values.put(COLUMN_REWARD_TYPE, row.reward_type);
        if (row.reward > -1)
            values.put(COLUMN_REWARD, row.reward);
        return values;
    }

    /**
     * Holder for one table row, passed between requests and responses as the same object; the
     * constructor's argument order follows the schema's column order.
     */
    public static class ConsultationRow {
        public long consultation_id;
        public long consult_timestamp;
        public long uid;
        public int gender;
        public int age;
        public String detail;
        public String photo;

        public int reward_type;
        public long reward;

        public ConsultationRow(long consultation_id, long consult_timestamp, long uid, int gender, int age, String detail, String photo, int reward_type, long reward) {
            this.consultation_id = consultation_id;
            this.consult_timestamp = consult_timestamp;
            this.uid = uid;
            this.gender = gender;
            this.age = age;
            this.detail = detail;
            this.photo = photo;
            this.reward_type = reward_type;
            this.reward = reward;
        }
    }
}
