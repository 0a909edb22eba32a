/*
 * Declares the SQL a table needs at setup and on a version change, plus the handler for its
 * requests. db is typed Object, so implementations cast it.
 */
package com.yy.a.appmodel.db;

/**
 * Owns one table: creates it, migrates it, and answers the requests of its command group. Process
 * receives the open SQLiteDatabase as db.
 */
public interface IDBProcessor {
    String initDBSQL();

    /**
     * Returns the statement that moves the table from oldVersion to newVersion, or null when
     * there is nothing to run.
     */
    String migrateDBSQL(long dbKey, int oldVersion, int newVersion);

    DBRspBase Process(DBReqBase req, Object db);
}
