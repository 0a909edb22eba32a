package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Stand-in for the WeChat SDK's factory. There is no WeChat app here: the handle it makes keeps
 * the app id it is registered under and tells no one.
 */
public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Handle(appId);
    }

    static final class Handle implements IWXAPI {
        String registeredAppId;

        Handle(String appId) {
            registeredAppId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            registeredAppId = appId;
            return appId != null && appId.length() > 0;
        }
    }
}
