/*
 * Maps addCallbacks and addObserver to the store's register, removeCallbacks and removeObserver to
 * unregister, and getObserver to getCallback. Both add names share one list, so an object added
 * under either name is removed by either remove.
 */
package com.yy.base.core.notification;

/**
 * Another name of the app's one callback store, {@link DoctorCallbackRegistry}.
 */
public enum NotificationCenter {
    INSTANCE;

    private static final DoctorCallbackRegistry STORE = DoctorCallbackRegistry.INSTANCE;

    public void addCallbacks(Object handler) {
        STORE.register(handler);
    }

    public void addObserver(Object handler) {
        STORE.register(handler);
    }

    public void removeCallbacks(Object handler) {
        STORE.unregister(handler);
    }

    public void removeObserver(Object handler) {
        STORE.unregister(handler);
    }

    public <T> T getObserver(Class<T> type) {
        return STORE.getCallback(type);
    }
}
