/*
 * Every method forwards to DoctorCallbackRegistry. The register, add and remove names all change
 * one shared handler list. getCallback, getNotifier and getObserver all return the same cached
 * proxy for a given interface.
 */
package com.yy.base.core.notification;

/**
 * The consult screens' and models' name for the app's one callback store,
 * {@link DoctorCallbackRegistry}.
 */
public enum ConsultEventRegistry {
    INSTANCE;

    private static final DoctorCallbackRegistry STORE = DoctorCallbackRegistry.INSTANCE;

    public void register(Object handler) {
        STORE.register(handler);
    }

    public void unregister(Object handler) {
        STORE.unregister(handler);
    }

    /**
     * Adding the same object under two names keeps one entry, because the store skips a handler it
     * already holds; either remove name then takes it out.
     */
    public void addCallback(Object handler) {
        STORE.register(handler);
    }

    public void addObserver(Object handler) {
        STORE.register(handler);
    }

    public void removeCallback(Object handler) {
        STORE.unregister(handler);
    }

    public void removeObserver(Object handler) {
        STORE.unregister(handler);
    }

    /**
     * The store builds proxies on demand, so this call has no effect.
     */
    public void registerCallback(Class<?> type) {
        STORE.registerCallbackType(type);
    }

    public <T> T getCallback(Class<T> type) {
        return STORE.getCallback(type);
    }

    public <T> T getNotifier(Class<T> type) {
        return STORE.getCallback(type);
    }

    public <T> T getObserver(Class<T> type) {
        return STORE.getCallback(type);
    }
}
