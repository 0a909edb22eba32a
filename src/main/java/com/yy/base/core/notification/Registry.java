/*
 * Forwards to DoctorCallbackRegistry: get returns the store's cached proxy for the interface.
 * registerCallbackClass has no effect, because the store builds proxies on demand.
 */
package com.yy.base.core.notification;

/**
 * The live and update models' name for the app's one callback store, {@link DoctorCallbackRegistry}.
 */
public enum Registry {
    INSTANCE;

    private static final DoctorCallbackRegistry STORE = DoctorCallbackRegistry.INSTANCE;

    public void register(Object handler) {
        STORE.register(handler);
    }

    public void unregister(Object handler) {
        STORE.unregister(handler);
    }

    public void registerCallbackClass(Class<?> type) {
        STORE.registerCallbackType(type);
    }

    public <T> T get(Class<T> type) {
        return STORE.getCallback(type);
    }
}
