/*
 * Keeps the application and the IO handler that init hands each model. The preference, string and
 * task helpers all read these two fields, so calling them before init throws NullPointerException.
 */
package com.yy.appmodel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.yy.sdk.SelfInfoModel;

/**
 * Base of the app's models. YYAppModel creates each model and calls init with the application and
 * the IO thread's handler; unInit undoes init, and clear drops what a model holds for the user
 * who logged out. The common preference is shared by all users, the account preference belongs to
 * the user now logged in.
 */
public abstract class Model {

    protected Application application;
    protected Handler handler;

    public void init(Application app, Handler handler) {
        this.application = app;
        this.handler = handler;
    }

    public void unInit() {
    }

    public void clear() {
    }

    /** Drops what the model has cached, for a new user or a fresh query. */
    protected void reset() {
    }

    public Application getApplication() {
        return application;
    }

    public SharedPreferences getCommonPreference() {
        return application.getSharedPreferences("common", Context.MODE_PRIVATE);
    }

    public SharedPreferences getAccountPreference() {
        // The file name is built from SelfInfoModel.uid() at each call, so a different user reads
        // a different file; uid 42, for example, reads "account_42".
        return application.getSharedPreferences("account_" + SelfInfoModel.uid(), Context.MODE_PRIVATE);
    }

    protected String getString(int resId, Object... formatArgs) {
        return application.getString(resId, formatArgs);
    }

    protected void runInIoHandler(Runnable task) {
        // Returns without waiting; tasks posted to one handler run one at a time, in the order
        // posted, on that handler's looper thread.
        handler.post(task);
    }
}
