/*
 * A plain carrier of routing fields; nothing here checks their values.
 */
package com.yy.a.appmodel.db;

/**
 * A request to the local database. appid picks the processor (its command group), cmd the
 * operation within it, and reqId is handed back in the response so a caller can match its reply.
 */
public class DBReqBase {
    public long appid;
    public long cmd;
    public long reqId;
    public int priority;

    /**
     * Leaves every field at 0, for callers that set them one by one.
     */
    public DBReqBase() {
    }

    public DBReqBase(long appid, long cmd, long reqId) {
        this.appid = appid;
        this.cmd = cmd;
        this.reqId = reqId;
    }
}
