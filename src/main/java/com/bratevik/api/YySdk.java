/*
 * Entry point that owns one ProtoManagerImpl, created lazily with the singleton. It exposes the
 * manager's token manager as AuthService and its SDK bridge as MediaService, and init,
 * shutdownMedia and destroy delegate to init, disable and deInit.
 */
package com.bratevik.api;

import android.content.Context;

import com.c.stats.MediaEventListener;
import com.bratevik.manager.ProtoManagerImpl;

public final class YySdk {
	private ProtoManagerImpl manager;
	private static YySdk instance = null;

	public static YySdk getInstance() {
		if (instance == null)
			instance = new YySdk();
		return instance;
	}

	private YySdk() {
		manager = new ProtoManagerImpl();
	}

	public final AuthService getAuthService() {
		return manager.getTokenManager();
	}

	public final MediaService getMediaService() {
		return manager.getSdkBridge();
	}

	public final void shutdownMedia() {
		manager.disable();
	}

	public final void init(Context context, Records.MediaRecord record,
			MediaEventListener listener) {
		// This call always passes null as the third argument.
		manager.init(context, record, null,
				listener);
	}

	public final void destroy() {
		manager.deInit();
	}
}
