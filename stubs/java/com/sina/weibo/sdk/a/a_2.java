package com.sina.weibo.sdk.a;

import android.content.Context;

/** Stand-in for the Weibo SDK's sign-in settings: the app key, the page Weibo returns to, the rights asked for. */
public class a_2 {
    final String appKey;

    final String redirectUrl;

    final String scope;

    public a_2(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
