package com.sina.weibo.sdk.api.share;

/** Stand-in for the Weibo SDK's answer to a post: b is its code (0 posted, 1 cancelled, 2 failed), c its message. */
public class c_2 {
    public int b;

    public String c;
}
