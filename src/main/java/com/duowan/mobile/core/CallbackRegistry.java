/*
 * Forwards registration to NotificationCenter.register, which skips a callback already listed on
 * that channel. The private constructor blocks instances.
 */
package com.duowan.mobile.core;

import com.duowan.mobile.callback.BaseCallback;
import com.duowan.mobile.notification.NotificationCenter;

/**
 * The core's name for the SDK's message store, {@link NotificationCenter}.
 */
public final class CallbackRegistry {

    private CallbackRegistry() {
    }

    public static void register(Class<?> channel, BaseCallback callback) {
        NotificationCenter.register(channel, callback);
    }
}
