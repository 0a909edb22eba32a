/*
 * Live notification listeners: one with id, title, picture, url and sid/ssid, one with only an id.
 */
package com.yy.a.appmodel.notification.callback;

/**
 * App Model Layer
 * 
 */
public interface MessageCallback {
	
	public interface LiveNotifyCallback {
		public void onLiveNotify(int liveId, String title, String picUrl, String url, long sid, long ssid);
	}
	public interface LiveNotifyStartCallback {
		public void onLiveNotifyStart(int id);
	}

}
