package com.sina.weibo.sdk.a;

import android.os.Bundle;

/** Stand-in for the Weibo SDK's sign-in listener. */
public interface c_2 {
    void onComplete(Bundle values);

    void onWeiboException(com.sina.weibo.sdk.c.c_2 exception);

    void onCancel();
}
