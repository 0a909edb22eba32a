/*
 * Holds a named in-memory data object and defers loading and saving to tasks posted on the given
 * Handler, so both run on that handler's thread in the order they were posted. The constructor
 * queues the load at once. Until it has run, getData returns whatever setData last stored, which
 * is initially null.
 */
package com.yy.a.appmodel.util;

import android.app.Application;
import android.os.Handler;

import java.io.Serializable;
import java.util.Date;

/**
 * 用于对数据做持久化
 */
public class Persistence {

    public interface OnLoadComplete {
        public void onPersistence(Persistence data);
    }

    /**
     * 被持久化的数据体
     */
    public static class PersistenceData implements Serializable {
        public Object data;
        public Date time;  // time of creation

        public PersistenceData() {
            time = new Date();
        }
    }

    String folder = "persistence";
    String mName;
    Object data;

    Application application;
    private Handler handler;


    public Persistence(Application application, Handler handler, OnLoadComplete loadFunc, String name, Class clazz) {
        this.application = application;
        this.handler = handler;
        mName = name;
        handler.post(new LoadPersistenceTask(this, name, clazz, loadFunc));
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * Because the Handler runs posts in order, a save queued after construction runs after the
     * initial load task.
     */
    public void save() {
        handler.post(new SavePersistenceTask(this));
    }

}
