package com.sina.weibo.sdk.api.share.e;

import com.sina.weibo.sdk.api.share.c_2;

/** Stand-in for the Weibo SDK's receiver of Weibo's answer to a post. */
public interface b_2 {
    void onResponse(c_2 response);
}
