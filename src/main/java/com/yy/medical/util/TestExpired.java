/*
 * Timer that reports whether at least mExpireTime milliseconds have passed since the last reset;
 * with auto-reset on (the default), a true result restarts the window.
 */
package com.yy.medical.util;

public class TestExpired {
    private long mStartTime;
    private long mExpireTime;
    private boolean mAutoReset;

    public TestExpired(long expireTime) {
        mExpireTime = expireTime;
        // A start time of 0 makes the first isExpired call measure from the epoch, so it returns
        // true for any realistic expire time.
        mStartTime = 0;
        mAutoReset = true;
    }

    public TestExpired(long expireTime, boolean autoReset) {
        mExpireTime = expireTime;
        mStartTime = 0;
        mAutoReset = autoReset;
    }

    public void reset() {
        mStartTime = System.currentTimeMillis();
    }

    public boolean isExpired() {
        boolean ret = System.currentTimeMillis() - mStartTime >= mExpireTime;
        if (ret && mAutoReset) {
            reset();
        }
        return ret;
    }
}
