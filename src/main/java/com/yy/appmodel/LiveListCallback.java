/*
 * Handles the reply to a live-list query. LiveModel.parseLiveList pulls a JSON array out of the
 * raw body. When an array is found, it becomes a LiveData list, is cached in model.liveCache and
 * is sent to QueryLiveResult listeners with true. Otherwise listeners get null with false.
 */
package com.yy.appmodel;

import com.yy.app.appmodel.http.Http;
import com.yy.a.appmodel.live.LiveData;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.base.util.log.DebugLog;
import com.yy.base.core.notification.Registry;

import java.util.List;

import org.json.JSONArray;

final class LiveListCallback implements Http.Callback {
	
	final LiveModel model;

	LiveListCallback(LiveModel livemodel) {
		model = livemodel;
	}

	public final void onResult(String url, int op_code, String result) {
		DebugLog.info(this, "queryLiveList url=%s,status=%d,result=%s", url,
				op_code, result);
		JSONArray object = LiveModel.parseLiveList(result);
		if (null != object) {
			List list = LiveData.listFromJson(object);
			// The cache is filled before listeners are told, so a listener that reads the cache
			// during the callback sees the new list.
			model.liveCache.cache(list);
			Registry.INSTANCE.get(
					LiveCallback.QueryLiveResult.class)
					.onQueryLiveResult(list, true);
		} else
			Registry.INSTANCE.get(
					LiveCallback.QueryLiveResult.class)
					.onQueryLiveResult(null, false);
	}
}
