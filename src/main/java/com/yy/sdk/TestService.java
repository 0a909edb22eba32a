/*
 * Service with no work of its own: start launches it through startService, and each start command
 * just returns START_STICKY.
 */
package com.yy.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that Core.init starts beside the native core. Being started, it keeps the app's
 * process at service priority while the SDK runs, and the system restarts it when it kills it.
 */
public class TestService extends Service {

    public static void start(Context context) {
        context.startService(new Intent(context, TestService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it kills the process; the
        // intent and the ids are not used.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding isn't offered: with null returned, bind callers get no interface.
        return null;
    }
}
