package com.sina.weibo.sdk.a.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.a.c_2;
import com.sina.weibo.sdk.d.m;

/**
 * Stand-in for the Weibo SDK's sign-in through the Weibo app, a sign-in service that can't be had
 * here. The user is signed in on the Weibo app, so a(listener) signs in at once: the listener gets
 * a new token, valid for a day, for the user of that app.
 */
public class a_2 {
    static final String WEIBO_USER_UID = "1000001";

    final Activity activity;

    final com.sina.weibo.sdk.a.a_2 authInfo;

    public a_2(Activity activity, com.sina.weibo.sdk.a.a_2 authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void a(c_2 listener) {
        Bundle values = new Bundle();
        values.putString("uid", WEIBO_USER_UID);
        values.putString("access_token", m.a());
        values.putString("refresh_token", m.a());
        values.putString("expires_in", "86400");
        listener.onComplete(values);
    }

    /** A result of the Weibo app's sign-in screen; signing in here opens none, so none comes back. */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
