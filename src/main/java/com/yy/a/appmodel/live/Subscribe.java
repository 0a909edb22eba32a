/*
 * Holds one subscribe result parsed from JSON by fromJson, with missing keys read as 0.
 */
package com.yy.a.appmodel.live;

import org.json.JSONObject;

public class Subscribe {
	

	/* liveUid */
	public int uid;

	public int myUid;

	public int result;

	public int subscribeType;

	public static Subscribe fromJson(JSONObject o) {
		Subscribe subscribe = new Subscribe();
		// The JSON key liveUid fills uid, read as an int.
		subscribe.uid = o.optInt("liveUid");
		subscribe.myUid = o.optInt("myUid");
		subscribe.result = o.optInt("result");
		subscribe.subscribeType = o.optInt("subscribeType");
		return subscribe;
	}
}
