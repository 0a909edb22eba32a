/*
 * Handles the HTTP reply to a banner query by parsing the JSON body and storing its "data.ads"
 * array as the LiveModel's banner list. It then notifies the QueryBannerResult and BannerInfo
 * listeners. A null body counts as failure: listeners get the previously stored list with a false
 * flag, then onFail.
 */
package com.yy.appmodel;

import com.yy.app.appmodel.http.Http;
import com.yy.a.appmodel.live.Banner;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.a.appmodel.util.JsonParserHelper;
import com.yy.base.util.log.DebugLog;
import com.yy.base.core.notification.Registry;

import org.json.JSONArray;
import org.json.JSONObject;

final class BannerCallback implements Http.Callback {
	
	final LiveModel model;
	public final void onResult(String url, int op_code, String result) {
		DebugLog.info(this, "queryBannerList url=%s,status=%d,result=%s", url,
				op_code, result);
		// A body that is not null but does not parse, or has no "data.ads" array, leaves the
		// stored list as it was and notifies no listener.
		if (null != result) {
			JSONObject object = JsonParserHelper.string2Json(result);
			if (object != null) {
				JSONObject data = object.optJSONObject("data");
				JSONArray array = data != null ? data.optJSONArray("ads") : null;
				if (null != array) {
					// The list is stored on the model before either notification, so both
					// listeners receive the same new list.
					model.bannerList = Banner.listFromJson(array);
					Registry.INSTANCE.get(
							LiveCallback.QueryBannerResult.class)
							.onQueryBannerResult(model.bannerList, true);
					Registry.INSTANCE.get(com.yy.a.appmodel.live.LiveCallback.BannerInfo.class)
							.onResult(model.bannerList);
				}
			}

		} else {
			Registry.INSTANCE.get(
					LiveCallback.QueryBannerResult.class)
					.onQueryBannerResult(model.bannerList, false);
			Registry.INSTANCE.get(com.yy.a.appmodel.live.LiveCallback.BannerInfo.class).onFail();
		}

	}
	
	BannerCallback(LiveModel livemodel) {
		model = livemodel;
	}

}
