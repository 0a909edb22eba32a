/*
 * Owns the SQLite database of the consultation tables and dispatches work to processors keyed by
 * appid. The constructor fills processors before the open helper is made. The helper runs each
 * processor's create or migration SQL the first time getWritableDatabase is called, which happens
 * on the IO thread in putDBReq. Observers are kept per appid in copy-on-write lists, so
 * registering from any thread never disturbs a notification in progress.
 */
package com.yy.a.appmodel;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.yy.a.appmodel.db.DBReqBase;
import com.yy.a.appmodel.db.DBRspBase;
import com.yy.a.appmodel.db.IDBObserver;
import com.yy.a.appmodel.db.IDBProcessor;
import com.yy.a.appmodel.db.consultation.ConsultationProcessor;
import com.yy.a.appmodel.db.consultation.ConsultationReq;
import com.yy.a.appmodel.db.consultationchanged.ConsultationChangedProcessor;
import com.yy.a.appmodel.db.consultationchanged.ConsultationChangedReq;
import com.yy.a.appmodel.db.consultmessagehistory.ConsultMessageHistoryProcessor;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The local database of the consultation tables. A request put from any thread is processed, in
 * the order put, on the IO handler's thread by the processor of its appid; the response, carrying
 * the request's appid, cmd and reqId, goes to the observers registered for that appid on the main
 * thread, where the models keep their state.
 */
public class DBModel {
    private static final String DB_NAME = "medical.db";
    // The processors' migrations lead to version 3.
    private static final int DB_VERSION = 3;

    /**
     * LinkedHashMap keeps insertion order, so tables are created and migrated in the order they
     * are put below: message history, consultation, consultation changed.
     */
    private final Map<Long, IDBProcessor> processors = new LinkedHashMap<Long, IDBProcessor>();
    /**
     * Concurrent because observers may register from any thread while the main thread reads the
     * map to notify.
     */
    private final Map<Long, List<IDBObserver>> observers = new ConcurrentHashMap<Long, List<IDBObserver>>();
    private final Handler ioHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SQLiteOpenHelper helper;

    public DBModel(Context context, Handler ioHandler) {
        this.ioHandler = ioHandler;
        processors.put(7L, new ConsultMessageHistoryProcessor());
        processors.put(ConsultationReq.ConsultationCmdGroup.CMD_GROUP, new ConsultationProcessor());
        processors.put(ConsultationChangedReq.ConsultationChangedCmdGroup.CMD_GROUP, new ConsultationChangedProcessor());
        // onCreate and onUpgrade run inside the first getWritableDatabase call, on the IO thread,
        // and both see the processors already in the map.
        helper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (IDBProcessor processor : processors.values()) {
                    db.execSQL(processor.initDBSQL());
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                for (IDBProcessor processor : processors.values()) {
                    // A processor with no change for this version step returns null and is
                    // skipped.
                    String sql = processor.migrateDBSQL(0L, oldVersion, newVersion);
                    if (sql != null) {
                        db.execSQL(sql);
                    }
                }
            }
        };
    }

    public void RegisterObserver(long appid, IDBObserver observer) {
        List<IDBObserver> list = observers.get(appid);
        // The list is created the first time an appid is registered and is kept afterwards, even
        // once empty.
        if (list == null) {
            list = new CopyOnWriteArrayList<IDBObserver>();
            observers.put(appid, list);
        }
        // Registering the same observer twice is a no-op, so it is never notified twice for one
        // response.
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public void UnRegisterObserver(long appid, IDBObserver observer) {
        List<IDBObserver> list = observers.get(appid);
        if (list != null) {
            list.remove(observer);
        }
    }

    public void putDBReq(final DBReqBase req) {
        ioHandler.post(new Runnable() {
            @Override
            public void run() {
                // The appid must be one of the three registered in the constructor, or get returns
                // null. The first call opens the database, creating or upgrading it.
                final DBRspBase rsp = processors.get(req.appid).Process(req, helper.getWritableDatabase());
                // The response is stamped with the request's appid, cmd and reqId, whatever the
                // processor set, so observers can match it to their request.
                rsp.appid = req.appid;
                rsp.cmd = req.cmd;
                rsp.reqId = req.reqId;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The list is looked up at delivery time, so an observer registered after
                        // the request was put still gets its response.
                        List<IDBObserver> list = observers.get(rsp.appid);
                        if (list != null) {
                            // An observer may unregister itself while this runs.
                            for (IDBObserver observer : list) {
                                observer.Notify(rsp);
                            }
                        }
                    }
                });
            }
        });
    }
}
