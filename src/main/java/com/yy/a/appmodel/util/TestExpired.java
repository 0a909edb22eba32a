/*
 * Compares the time since mStartTime with a limit, using the uptime clock, which does not count
 * deep sleep.
 */
package com.yy.a.appmodel.util;

import android.os.SystemClock;

/**
 * 用于测试一段代码是否已经过期
 */
public class TestExpired {
    private long mExpireTime; // 过期时间，单位为毫秒
    private long mStartTime; // 启动时间，单位为毫秒
    private boolean mAutoReset;
    
    /**
     * 自动重置的定时器
     * @param millSecond 过期时间，单位为毫秒
     */
    public TestExpired(long millSecond) {
        mExpireTime = millSecond;
        // A start of 0 means the first check measures from boot. With a 5000 ms limit and an
        // uptime of 100000 ms, it reports expired at once, so call reset() first to time from now.
        mStartTime = 0;
        mAutoReset = true;
    }
    
    /**
     * 
     * @param millSecond 过期时间，单位为毫秒
     * @param autoReset 是否自动重置定时器，即当timer超时后，在下次检查isExpired()的时候，是否自动重置timer:mStartTime = now()
     */
    public TestExpired(long millSecond, boolean autoReset) {
        mExpireTime = millSecond;
        mStartTime = 0;
        mAutoReset = autoReset;
    }
    
    /**
     * 剩余有效时间
     */
    public long leftTime() {
        // The result is negative once the limit has passed.
        return mExpireTime - (SystemClock.uptimeMillis() - mStartTime); 
    }
    
    /**
     * 重置
     */
    public void reset() {
        mStartTime = SystemClock.uptimeMillis();
    }
    
    /**
     * @return 是否已经过期
     */
    public boolean isExpired() {
        boolean bExpired = (SystemClock.uptimeMillis() - mStartTime) >= mExpireTime;
        // An auto reset restarts the timer from the moment of the expired check, so the next
        // period begins there.
        if (bExpired && mAutoReset) {
            reset();
        }
        return bExpired;
    }
}
