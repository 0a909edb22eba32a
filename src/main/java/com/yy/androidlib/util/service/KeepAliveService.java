/*
 * An Android service that cannot be bound, because onBind returns null, and that does nothing on
 * start except ask to be kept running.
 */
package com.yy.androidlib.util.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.duowan.mobile.utils.Logger;

public class KeepAliveService extends Service {

    public KeepAliveService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.debug(this, "onBind");
        return null;
    }

    /**
     * START_STICKY asks the system to recreate the service after it kills it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // STICKY
        return START_STICKY;
    }
}
