/*
 * A started service with no work of its own: onStartCommand returns START_STICKY so the system
 * recreates it after killing it, and onBind returns null so it cannot be bound. startLive and
 * stopLive start and stop it from any Context.
 */
package com.yy.medical.app.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.yy.base.util.log.DebugLog;

public class LiveService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		DebugLog.log("yy_medical", "LiveService onBind");
		return null;
	}
	
	@Override
	public void onCreate() {
		DebugLog.log("yy_medical", "LiveService onCreate");
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// No intent extras are read and no work is started here.
		return START_STICKY;
	}

	public static void startLive(final Context context) {
		DebugLog.log("yy_medical", "LiveService start");
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(context, LiveService.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, 0);
		context.startService(intent);
	}
	
	public static void stopLive(final Context context) {
		DebugLog.log("yy_medical", "LiveService onStop");
		context.stopService(new Intent(context, LiveService.class));
	}
}
