package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.a.a_2;
import com.sina.weibo.sdk.a.c_2;
import com.sina.weibo.sdk.api.share.e.b_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Weibo SDK's share handle and for the Weibo app, which is not here. What the
 * app asks Weibo to post is kept (sent()); Weibo, signed in on its own, then answers as it does:
 * it starts the asking activity again with the answer (posted), which handleWeiboResponse hands
 * to the activity's receiver. The token and the sign-in listener serve only the posting page
 * that the SDK opens when the Weibo app is missing, and the app is here.
 */
public final class f {
    private static final String EXTRA_CODE = "weibo_response_code";

    private static final List<j> SENT = Collections.synchronizedList(new ArrayList<j>());

    final String appKey;

    boolean registered;

    f(String appKey) {
        this.appKey = appKey;
    }

    /** What the app has handed Weibo to post, oldest first. */
    public static List<j> sent() {
        return SENT;
    }

    public boolean registerApp() {
        registered = appKey != null && appKey.length() > 0;
        return registered;
    }

    public boolean isWeiboAppInstalled() {
        return true;
    }

    public boolean sendRequest(Activity activity, j request, a_2 authInfo, String token, c_2 listener) {
        if (!registered) {
            return false;
        }
        SENT.add(request);
        activity.startActivity(new Intent(activity, activity.getClass()).putExtra(EXTRA_CODE, 0));
        return true;
    }

    /** Hands Weibo's answer that the intent carries to the receiver; false when it carries none. */
    public boolean handleWeiboResponse(Intent intent, b_2 receiver) {
        if (intent == null || !intent.hasExtra(EXTRA_CODE)) {
            return false;
        }
        com.sina.weibo.sdk.api.share.c_2 response = new com.sina.weibo.sdk.api.share.c_2();
        response.b = intent.getIntExtra(EXTRA_CODE, 2);
        receiver.onResponse(response);
        return true;
    }
}
