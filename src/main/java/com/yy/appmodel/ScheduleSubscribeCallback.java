/*
 * Handles the reply to a schedule subscribe or unsubscribe request for one list position. A body
 * that parses as JSON counts as success and is reported as a FORECAST_SUBSCRIBE analytics action.
 * Any other body sets the cached entry back and tells SubscribeScheduleResult listeners that the
 * request failed.
 */
package com.yy.appmodel;

import android.util.Log;

import com.yy.app.appmodel.http.Http;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.a.appmodel.util.HiidoReporter;
import com.yy.a.appmodel.util.JsonParserHelper;
import com.yy.base.core.notification.Registry;

final class ScheduleSubscribeCallback implements Http.Callback {

	final LiveModel model;
	final long userId;
	final int position;
	final boolean subscribed;

	ScheduleSubscribeCallback(LiveModel livemodel, long l, int i, boolean flag) {
		model = livemodel;
		userId = l;
		position = i;
		subscribed = flag;
	}

	public final void onResult(String s, int j, String s1) {
		Log.v("LiveModel", (new StringBuilder()).append("subscribeSchedule result:")
                .append(s1).toString());
		// Success is judged only by whether the body parses as JSON; its content is not checked.
		if (JsonParserHelper.string2Json(s1) != null) {
			HiidoReporter.reportHiidoAction(userId, position, 1, HiidoReporter.EventType.FORECAST_SUBSCRIBE);
		} else {
			// 请求失败，回滚本地订阅状态
			model.scheduleCache.subscribeSchedule(position, !subscribed);
			// Listeners receive the restored state. For example, a failed subscribe (subscribed
			// true) reports false for that position, with the failure flag false.
			Registry.INSTANCE.get(
					LiveCallback.SubscribeScheduleResult.class)
					.onSubscribeScheduleResult(position, !subscribed, false);
		}
	}
}
