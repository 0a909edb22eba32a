/*
 * Remembers the uid and the follow or unfollow choice of one followLive request, so that the
 * failure report can name which request failed. A parsed reply goes through Follow.fromJson to
 * onFollowLiveResult instead.
 */
package com.yy.appmodel;

import com.yy.app.appmodel.http.Http;
import com.yy.a.appmodel.live.Follow;
import com.yy.a.appmodel.live.LiveCallback;
import com.yy.a.appmodel.util.JsonParserHelper;
import com.yy.base.core.notification.DoctorCallbackRegistry;

import org.json.JSONObject;

/** The answer to followLive; an unreadable reply is a failure of the follow or unfollow asked. */
final class FollowLiveCallback implements Http.Callback {
    private final long uid;
    /**
     * True for a follow, false for an unfollow; in the shown code it is read only by the failure
     * report.
     */
    private final boolean follow;

    FollowLiveCallback(long uid, boolean follow) {
        this.uid = uid;
        this.follow = follow;
    }

    @Override
    public final void onResult(String url, int code, String result) {
        JSONObject answer = JsonParserHelper.parseData(result);
        LiveCallback.FollowLive listener = DoctorCallbackRegistry.INSTANCE.getCallback(LiveCallback.FollowLive.class);
        if (answer == null) {
            listener.onFollowLiveFail(uid, follow);
        } else {
            listener.onFollowLiveResult(Follow.fromJson(answer));
        }
    }
}
