/*
 * A plain carrier whose fields stay 0 until a processor sets them.
 */
package com.yy.a.appmodel.db;

/**
 * The answer to a DBReqBase. appid, cmd and reqId are those of the request; resultCode is set by
 * the processor.
 */
public class DBRspBase {
    public long appid;
    public long cmd;
    public long reqId;
    public long resultCode;
}
