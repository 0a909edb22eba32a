/*
 * Parses the live-list reply with LiveModel.parseLiveList and passes the Live rows to the LiveList
 * callback, or calls its onFail when parsing gives null.
 */
package com.yy.appmodel;

import com.yy.app.appmodel.http.Http;
import com.yy.a.appmodel.live.Live;
import com.yy.a.appmodel.live.LiveCallback;
import com.yy.base.core.notification.DoctorCallbackRegistry;

import org.json.JSONArray;

/**
 * The lives of queryLiveList(size, offset) for the live list screens, as Live rows; an unreadable
 * reply is a failure. The lives the model keeps are left as they are.
 */
final class LivePageCallback implements Http.Callback {

    @Override
    public final void onResult(String url, int code, String result) {
        JSONArray lives = LiveModel.parseLiveList(result);
        LiveCallback.LiveList listener = DoctorCallbackRegistry.INSTANCE.getCallback(LiveCallback.LiveList.class);
        if (lives != null) {
            // An empty array is still a result: the listener gets an empty list rather than
            // onFail.
            listener.onLiveList(Live.listFromJson(lives));
        } else {
            listener.onFail();
        }
    }
}
