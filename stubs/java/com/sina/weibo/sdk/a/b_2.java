package com.sina.weibo.sdk.a;

import android.os.Bundle;

/**
 * Stand-in for the Weibo SDK's sign-in token: the user's uid (b), the token (c), the refresh
 * token (d) and the time it expires, in milliseconds (e). a() tells whether it can be used.
 */
public class b_2 {
    private String uid = "";

    private String token = "";

    private String refreshToken = "";

    private long expiresTime;

    /** The token of a sign-in's result, whose expires_in counts seconds from now. */
    public static b_2 a(Bundle values) {
        b_2 accessToken = new b_2();
        accessToken.a(values.getString("uid", ""));
        accessToken.b(values.getString("access_token", ""));
        accessToken.c(values.getString("refresh_token", ""));
        String expiresIn = values.getString("expires_in", "0");
        accessToken.a(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L);
        return accessToken;
    }

    public boolean a() {
        return token.length() > 0 && System.currentTimeMillis() < expiresTime;
    }

    public String b() {
        return uid;
    }

    public String c() {
        return token;
    }

    public String d() {
        return refreshToken;
    }

    public long e() {
        return expiresTime;
    }

    public void a(String uid) {
        this.uid = uid;
    }

    public void b(String token) {
        this.token = token;
    }

    public void c(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void a(long expiresTime) {
        this.expiresTime = expiresTime;
    }
}
