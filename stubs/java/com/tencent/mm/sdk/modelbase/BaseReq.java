package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK's request base: what the app asks WeChat to do. */
public abstract class BaseReq {
    public String transaction;
}
