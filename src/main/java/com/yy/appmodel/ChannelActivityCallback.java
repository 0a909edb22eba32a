/*
 * Turns the HTTP reply for a channel activity into a YYActivity and passes exactly one activity to
 * the ActivityState listener on every call. That is the parsed activity when it is marked valid,
 * or otherwise a fixed default.
 */
package com.yy.appmodel;

import com.yy.appmodel.channel.YYActivity;
import com.yy.app.appmodel.http.Http;
import com.yy.a.appmodel.notification.callback.MChannelCallback;
import com.yy.a.appmodel.util.JsonUtils;
import com.yy.base.core.notification.Registry;

final class ChannelActivityCallback implements Http.Callback {
	
	final ChannelModel model;

	ChannelActivityCallback(ChannelModel channelmodel) {
		super();
		model = channelmodel;
	}

	public final void onResult(String s, int j, String s1) {
		if (s1 != null) {
			YYActivity acti = JsonUtils.parseActivity(s1);
			if (acti.validActivity) {
				Registry.INSTANCE
						.get(MChannelCallback.ActivityState.class)
						.onActStateReceived(acti);
				return;
			}
		}

		// Reached on a null body or an activity not marked valid, so listeners still get a result
		// in those cases.
		YYActivity yyactivity = new YYActivity(true, false, "", "", 0, 0);

		Registry.INSTANCE
				.get(MChannelCallback.ActivityState.class)
				.onActStateReceived(yyactivity);
	}
}
