/*
 * Holds the MessageHandler annotation. Its runtime retention lets NotificationCenter.deliver find
 * it by reflection, and the private constructor blocks instances.
 */
package com.duowan.mobile.callback;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the methods that messages are dispatched to, by message id; the store is
 * {@link com.duowan.mobile.notification.NotificationCenter}.
 */
public final class CallbackDispatcher {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface MessageHandler {
        int message();
    }

    private CallbackDispatcher() {
    }
}
