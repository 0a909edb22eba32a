package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.i;

/** Stand-in for the Weibo SDK's request to post: a is its transaction, c the post. */
public class j {
    public String a;

    public i c;
}
