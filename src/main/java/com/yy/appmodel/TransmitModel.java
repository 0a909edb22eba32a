/*
 * Wraps the SDK transmit service. init starts the SDK and registers this object for its callbacks.
 * The static sendTransmitData drops sends while no user is logged in, passes them to the SDK once
 * the service is ready, and otherwise queues them. onServiceReady subscribes the configured app
 * IDs, sets the ready flag, replays and clears the queue, and then notifies listeners. The queue
 * and the flag are static, so all instances share them, and nothing here sets the flag back to
 * false.
 */
package com.yy.appmodel;

import android.app.Application;
import android.os.Handler;

import com.yy.a.appmodel.config.MedicalConfig;
import com.yy.a.appmodel.notification.callback.MTransmitCallback;
import com.yy.base.util.log.DebugLog;
import com.yy.base.core.notification.Registry;
import com.yy.sdk.callback.TransmitCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TransmitModel extends Model implements TransmitCallback.TransmitService {

	/**
	 * Sends made before the service is ready; static so that the static sendTransmitData can reach
	 * it.
	 */
	private static List aryItems = new ArrayList();
	private static boolean isReady = false;

	@Override
	public void init(Application app, Handler handler) {
		super.init(app, handler);
		com.yy.sdk.TransmitModel.init();
		Registry.INSTANCE.registerCallbackClass(TransmitCallback.class);
		Registry.INSTANCE.register(this);
	}

	@Override
	public void clear() {
	}

	@Override
	public void unInit() {
		Registry.INSTANCE.unregister(this);
		com.yy.sdk.TransmitModel.uninit();
	}

	private void SubscribeApp() {
		List apps = new ArrayList();
		// Five app IDs from MedicalConfig are subscribed, covering channel, props, subscribe, IM
		// and live.
		apps.add(Long.valueOf(MedicalConfig.getChannelAppID()));
		apps.add(Long.valueOf(MedicalConfig.getPropsAppID()));
		apps.add(Long.valueOf(MedicalConfig.getSubscribeAppID()));
		apps.add(Long.valueOf(MedicalConfig.getIMAppID()));
		apps.add(Long.valueOf(MedicalConfig.getLiveAppID()));
		DebugLog.info(this, "SubscribeApp, result=%s", com.yy.sdk.TransmitModel.subscribeApp(apps));
	}

	@Override
	public void onServiceReady() {
		SubscribeApp();

		// The flag is set before the replay, so each replayed call goes straight to the SDK.
		// Otherwise it would be added back to the list being iterated.
		isReady = true;

		// 服务就绪前缓存的数据在此补发
		if (!aryItems.isEmpty()) {
			Iterator iterator = aryItems.iterator();

			while (iterator.hasNext()) {
				TransmitItem item = (TransmitItem) iterator.next();
				// Each replayed send checks the login state again; one made while logged out is
				// dropped, since the list is cleared afterwards either way.
				sendTransmitData(item.target, item.appId,
						item.sessionId, item.data);
			}
			aryItems.clear();
		}

		Registry.INSTANCE
				.get(MTransmitCallback.ITransmitServer.class)
				.onServiceReady(isReady);
	}
	
	@Override
	public void onServiceChannelReady(){
		
	}

	public boolean isServerReady() {
		return isReady;
	}

	@Override
	public void onRecvServiceData(long appId, byte[] data) {
		Registry.INSTANCE.get(MTransmitCallback.TransmitDataNotify.class)
				.onTransmitDataNotify(appId, data);
	}

	public static void sendTransmitData(long target, long appId,
			long sessionId, byte[] data) {

		// The login check comes before queueing, so a logged-out send is neither sent nor kept.
		if (!com.yy.sdk.LoginModel.isUserLogin()) {
			DebugLog.error("YYMedical", "user没有登录");
			return;
		}

		if (isReady) {
			// Note the SDK's argument order: data comes before appId and sessionId.
			com.yy.sdk.TransmitModel.sendServiceData(target, data, appId,
					sessionId);
		} else {
			DebugLog.error("YYMedical",
					"sendTransmitData, isReady=false aryItems.size=%d",
					aryItems.size());
			TransmitItem item = new TransmitItem();
			item.target = target;
			item.appId = appId;
			item.data = data;
			item.sessionId = sessionId;
			aryItems.add(item);
		}
	}

	/**
	 * Holds the arguments of one queued send until the service is ready.
	 */
	private static final class TransmitItem {
		long target;
		long appId;
		long sessionId;
		byte[] data;
	}

}
