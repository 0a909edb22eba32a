/*
 * Keeps hospital id and name pairs in a SQLite table and answers requests that a database layer
 * hands to Process together with the open database. Process picks the path by cmd: 1 runs an
 * upsert that first checks whether the id exists and then updates or inserts, and 2 reads the name
 * stored for an id. Both paths cast the request to HospitalSaveReq. Any other cmd, or a null
 * request or database, yields a null response.
 */
package com.yy.a.appmodel.im.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yy.a.appmodel.db.DBReqBase;
import com.yy.a.appmodel.db.DBRspBase;
import com.yy.a.appmodel.db.IDBProcessor;
import com.yy.base.util.log.DebugLog;

public class HospitalDBProcessor implements IDBProcessor
{
    
    public static final long INSERT = 1L;
    public static final long QUERY = 2L;    
    public static final String TABLE_NAME = "hospitals";
    
    @Override
    public String initDBSQL()
    {
        DebugLog.debug("DB", "InitDBSQL: Create hospitals table.");
        
        // Neither column is unique, so one row per id holds only because saveHospital checks for
        // the id before inserting.
        return "create table hospitals" 
                + " (id LONG NOT NULL, name TEXT NOT NULL)";
    }

    @Override
    public String migrateDBSQL(long modelRegVer, int oldVer, int regVer)
    {
        // Returns null for every version pair, so this table supplies no migration statement.
        return null;
    }

    @Override
    public DBRspBase Process(DBReqBase reqData, Object ext)
    {
        DBRspBase rsp = null;
        // ext must be a SQLiteDatabase; any other type throws ClassCastException here.
        SQLiteDatabase db = (SQLiteDatabase)ext;
        if (reqData != null && db != null)
        {
            if (reqData.cmd == INSERT)
            {
                rsp = saveHospital((IMDBMsgReq.HospitalSaveReq)reqData, db);
            }
            else if (reqData.cmd == QUERY)
            {
                rsp = queryHospital((IMDBMsgReq.HospitalSaveReq)reqData, db);
            }
        }
        
        return rsp;
    }
    
    private DBRspBase saveHospital(IMDBMsgReq.HospitalSaveReq req, SQLiteDatabase db)
    {
        DBRspBase rsp = new DBRspBase();
        rsp.reqId = req.reqId;
        
        ContentValues values = new ContentValues();
        values.put("id", req.id);
        values.put("name", req.name);

        // If id 5 already has a row, its name is rewritten in place; otherwise a new row is
        // inserted. Either kind of failure sets resultCode to -1 and returns early.
        boolean isExist = isExist(req.id, db);
        if (isExist)
        {
            int nRet = db.update(TABLE_NAME, values, "id = ?", new String[]{String.valueOf(req.id)});
            if (nRet <= 0)
            {
                rsp.resultCode = -1;
                return rsp;
            }
        }
        else
        {
            long insertId = db.insert(TABLE_NAME, null, values);
            if (insertId == -1)
            {
                rsp.resultCode = -1;
                return rsp;
            }
        }
        
        rsp.resultCode =  0;
        return rsp;
    }

    private boolean isExist(long id, SQLiteDatabase db)
    {
        // Starts as true, so if the query throws, the id is treated as present and saveHospital
        // takes the update path.
        boolean exits = true;

        String sql = "select rowid from " + TABLE_NAME + " where id = " + id;
        try
        {
            Cursor cursor = db.rawQuery(sql, null);
            cursor.moveToFirst();
            // Right after moveToFirst, isAfterLast is true only when the query returned no rows.
            if (cursor != null  && cursor.isAfterLast())
            {
                exits = false;
            }
            
            if (cursor != null)
            {
                cursor.close();
            }
        } catch (Exception e)
        {
            DebugLog.error("DB", "HospitalProcessor::checkExist exception: " + e.getMessage());
        }

        return exits;    
    }
    
    private IMDBMsgRsp.HospitalQueryRsp queryHospital(IMDBMsgReq.HospitalSaveReq req, SQLiteDatabase db)
    {
        IMDBMsgRsp.HospitalQueryRsp rsp = new IMDBMsgRsp.HospitalQueryRsp();
        rsp.id = req.id;
        
        // id is a long, so the concatenated text is only its decimal digits.
        String sql = "select rowid,* from " + TABLE_NAME + " where id = " + req.id;

        try
        {
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null)
            {
                cursor.moveToFirst();
                // The break makes this read at most the first matching row.
                while (cursor != null && !cursor.isAfterLast())
                {
                    rsp.name = cursor.getString(cursor.getColumnIndex("name"));
                    // Only a found row sets resultCode to 0. With no match, name stays the empty
                    // string set by the HospitalQueryRsp constructor.
                    rsp.resultCode = 0;
                    break;
                }
                
                if (cursor != null)
                {
                    cursor.close();
                }
                
                // Normal exit. The log below is reached only when rawQuery returns null or throws.
                return rsp;
            }
        }
        catch (Exception e)
        {
            rsp.resultCode = -1;
            DebugLog.error("DB", "HospitalDBProcessor::queryHospital exception: " + e.getMessage());
        }
        
        DebugLog.info("DB", "[-]HospitalDBProcessor::queryHospital");
        return rsp;
    }
}
