/*
 * One callback per response; the observer reads rsp's fields to match its request.
 */
package com.yy.a.appmodel.db;

/**
 * Receives the responses of the command group it was registered for, on the main thread.
 */
public interface IDBObserver {
    void Notify(DBRspBase rsp);
}
