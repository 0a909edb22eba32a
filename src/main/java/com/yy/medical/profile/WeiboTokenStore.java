/*
 * Saves and restores four b_2 values in the com_weibo_sdk_android preferences file, opened with
 * mode 32768 by both methods. save writes b(), c(), d() and e() under uid, access_token,
 * refresh_token and expires_in. load reads those keys back into a(String), b(String), c(String)
 * and a(long), so the pairing must stay in step between the two methods.
 */
package com.yy.medical.profile;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.a.b_2;

public final class WeiboTokenStore {
    public static void save(Context context, b_2 accessToken) {
        if (context == null || accessToken == null) {
            return;
        }
        SharedPreferences.Editor edit = context.getSharedPreferences("com_weibo_sdk_android", 32768).edit();
        edit.putString("uid", accessToken.b());
        edit.putString("access_token", accessToken.c());
        edit.putString("refresh_token", accessToken.d());
        edit.putLong("expires_in", accessToken.e());
        edit.commit();
    }

    public static b_2 load(Context context) {
        // Only a null context gives null; otherwise a new b_2 is returned, with each key that was
        // never saved filled from its default.
        if (context == null) {
            return null;
        }
        b_2 accessToken = new b_2();
        SharedPreferences sharedPreferences = context.getSharedPreferences("com_weibo_sdk_android", 32768);
        accessToken.a(sharedPreferences.getString("uid", ""));
        accessToken.b(sharedPreferences.getString("access_token", ""));
        accessToken.c(sharedPreferences.getString("refresh_token", ""));
        accessToken.a(sharedPreferences.getLong("expires_in", 0L));
        return accessToken;
    }
}
