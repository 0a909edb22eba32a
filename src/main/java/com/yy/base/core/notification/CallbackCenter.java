/*
 * Forwards to DoctorCallbackRegistry, so handlers added here share one list and one set of proxies
 * with every other name of the store. registerCallback has no effect there.
 */
package com.yy.base.core.notification;

/**
 * The media session proxy's name for the app's one callback store, {@link DoctorCallbackRegistry}.
 */
public enum CallbackCenter {
    INSTANCE;

    private static final DoctorCallbackRegistry STORE = DoctorCallbackRegistry.INSTANCE;

    public void addHandler(Object handler) {
        STORE.register(handler);
    }

    public void registerCallback(Class<?> type) {
        STORE.registerCallbackType(type);
    }
}
