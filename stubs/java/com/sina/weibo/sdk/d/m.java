package com.sina.weibo.sdk.d;

import java.util.UUID;

/** Stand-in for the Weibo SDK's helpers: a() makes a new unique identifier. */
public final class m {

    private m() {
    }

    public static String a() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
