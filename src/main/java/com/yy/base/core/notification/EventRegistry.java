/*
 * Forwards register and unregister to DoctorCallbackRegistry's shared handler list and getNotifier
 * to its getCallback. A notifier taken here therefore reaches handlers registered under any other
 * name of the store.
 */
package com.yy.base.core.notification;

/**
 * Another name of the app's one callback store, {@link DoctorCallbackRegistry}.
 */
public enum EventRegistry {
    INSTANCE;

    private static final DoctorCallbackRegistry STORE = DoctorCallbackRegistry.INSTANCE;

    public void register(Object handler) {
        STORE.register(handler);
    }

    public void unregister(Object handler) {
        STORE.unregister(handler);
    }

    public <T> T getNotifier(Class<T> type) {
        return STORE.getCallback(type);
    }
}
