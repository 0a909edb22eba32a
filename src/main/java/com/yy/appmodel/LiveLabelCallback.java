/*
 * Handles the reply to a live-label query. An "op_ret" of 0 counts as success: the "items" array
 * becomes a LiveLabelData list, which is cached in model.liveCache and then sent to listeners with
 * true. Any other result reports null with false.
 */
package com.yy.appmodel;

import com.yy.app.appmodel.http.Http;
import com.yy.a.appmodel.live.LiveLabelData;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.a.appmodel.util.JsonParserHelper;
import com.yy.base.util.log.DebugLog;
import com.yy.base.core.notification.Registry;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class LiveLabelCallback implements Http.Callback {

	final LiveModel model;

	LiveLabelCallback(LiveModel livemodel) {
		model = livemodel;
	}

	public void onResult(String url, int op_code, String result) {
		DebugLog.info(this, "queryLiveLabelList url=%s,status=%d,result=%s", url,
				op_code, result);
		JSONObject jsonobject = JsonParserHelper.string2Json(result);
		// -1 marks a body that did not parse as JSON, so it takes the failure branch.
		int i = jsonobject != null ? jsonobject.optInt("op_ret") : -1;
		if (i == 0) {
			JSONArray items = jsonobject.optJSONArray("items");
			// An op_ret of 0 with no "items" array caches nothing and notifies no listener.
			if (null != items) {
				List list = LiveLabelData.listFromJson(items);
				model.liveCache.cacheLabels(list);
				Registry.INSTANCE.get(
						LiveCallback.QueryLiveLabelsResult.class)
						.onQueryLiveLabelsResult(list, true);
			}
		} else
			Registry.INSTANCE.get(
					LiveCallback.QueryLiveLabelsResult.class)
					.onQueryLiveLabelsResult(null, false);
	}

}
