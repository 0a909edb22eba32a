package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's handle to the WeChat app, which is not on this machine.
 */
public interface IWXAPI {

    /** Registers this app with WeChat under its WeChat app id. */
    boolean registerApp(String appId);
}
