/*
 * Keeps one shared receiver for ACTION_CLOSE_SYSTEM_DIALOGS. On each such broadcast it creates a
 * WeChat API object and registers APP_ID_WEIXIN with it. Registering stores the context weakly.
 * Unregistering reads that context back, clears the field and unregisters the receiver from it.
 */
package com.yy.medical.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

public class WeiXinReceiver extends BroadcastReceiver {

	public static final String APP_ID_WEIXIN = "YOUR_WEIXIN_APP_ID";
	private static final String LOG_TAG = "HomeReceiver";  

	private WeakReference mContext;

	private static WeiXinReceiver mWeixinReceiver = null;

	public static void registerHomeKeyReceiver(Context context) {
		Log.i(LOG_TAG, "registerHomeKeyReceiver");
		if (mWeixinReceiver == null) {
			mWeixinReceiver = new WeiXinReceiver();
		}
		// Registering again overwrites the stored context, so later only the latest context is
		// used for unregistering.
		mWeixinReceiver.mContext = new WeakReference<Context>(context);
		final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		context.registerReceiver(mWeixinReceiver, homeFilter);
	}

	public static void unregisterHomeKeyReceiver() {
		Log.i(LOG_TAG, "unregisterHomeKeyReceiver");
		if (mWeixinReceiver != null) {
			if (mWeixinReceiver.mContext != null) {
				try {
					Context context = (Context) mWeixinReceiver.mContext.get();
					mWeixinReceiver.mContext = null;
					// If the context was already collected, no unregister happens. Exceptions from
					// unregisterReceiver, such as the IllegalArgumentException for a receiver not
					// registered there, are swallowed.
					if (context != null) {
						context.unregisterReceiver(mWeixinReceiver);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/*
	 * Registers the app with WeChat whenever system dialogs are closed (e.g. the home key is pressed).
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI wxapi = WXAPIFactory.createWXAPI(context, null);
		wxapi.registerApp(APP_ID_WEIXIN);
	}
}
