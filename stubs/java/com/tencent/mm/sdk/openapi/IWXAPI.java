package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's handle to the WeChat app, which is not on this machine
 * (WXAPIFactory plays the app).
 */
public interface IWXAPI {

    /** Registers this app with WeChat under its WeChat app id. */
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Hands WeChat a request to carry out; WeChat answers later through the app's WXEntryActivity. */
    boolean sendReq(BaseReq req);

    /** Passes WeChat's answer that the intent carries to the handler; false when it carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
