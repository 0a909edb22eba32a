/*
 * An Android service that asks to be restarted after the system kills it and refuses binding. It
 * also has a helper that narrows the network type to a byte.
 */
package com.bratevik.base;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.duowan.mobile.utils.NetworkUtils;

/**
 * The service that the signal SDK starts while it runs, so the process keeps service priority.
 */
public class YYSdkService extends Service {

	/** The network type sent with the system info: 1 Wi-Fi, 2 another connection, 5 none. */
	public static byte getNetworkType(Context context) {
		return (byte) NetworkUtils.getNetworkType(context);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after killing it.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means no client can bind to the service.
		return null;
	}
}
