/*
 * Keeps one list of registered objects and one cached dynamic proxy per callback interface.
 * Calling a method on a proxy makes its Dispatcher walk the list and invoke that method on each
 * object that is an instance of the interface, in registration order. No interface has to be
 * declared first, and the many add, remove and get methods are aliases of register, unregister and
 * getCallback.
 */
package com.yy.base.core.notification;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's one callback store. Screens and models register themselves; a model, or the SDK core,
 * fires a callback through {@link #getCallback(Class)}, whose proxy calls the method on every
 * registered object that implements the interface. A call made on the main thread is delivered at
 * once; a call from another thread is posted to the main thread. With none registered a call does
 * nothing, and a method that returns a value gives its type's default.
 * ConsultEventRegistry, Registry, EventRegistry, CallbackCenter and NotificationCenter are other
 * names of this store.
 */
public enum DoctorCallbackRegistry {
    INSTANCE;

    /**
     * CopyOnWriteArrayList lets a handler register or unregister during a delivery without
     * breaking the loop. The loop keeps running over the list as it was when it started, so a
     * handler removed mid-delivery still gets that call.
     */
    private final List<Object> handlers = new CopyOnWriteArrayList<Object>();
    /**
     * Holds one proxy per interface for the app's lifetime; ConcurrentHashMap allows lookups from
     * any thread.
     */
    private final Map<Class<?>, Object> proxies = new ConcurrentHashMap<Class<?>, Object>();

    public void register(Object handler) {
        // contains compares with equals, so null and a handler already present are ignored; the
        // order of registration is the order of delivery.
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void register(Class<?> type) {
        registerCallbackType(type);
    }

    public void unregister(Object handler) {
        handlers.remove(handler);
    }

    /** Proxies are made on demand, so declaring a callback interface beforehand needs no work. */
    public void registerCallbackType(Class<?> type) {
    }

    @SuppressWarnings("unchecked")
    public <T> T getCallback(final Class<T> type) {
        // If two threads ask for a new type at once, each may build a proxy and the last put stays
        // cached. Both proxies dispatch the same way, so callers see no difference.
        Object proxy = proxies.get(type);
        if (proxy == null) {
            // The proxy is defined in the interface's own class loader and implements only that
            // interface.
            proxy = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                    new Dispatcher(type));
            proxies.put(type, proxy);
        }
        return (T) proxy;
    }

    public void registerCallback(Class<?> type) {
        registerCallbackType(type);
    }

    public void registerCallback(Object handler) {
        register(handler);
    }

    public void addCallbackClass(Class<?> type) {
        registerCallbackType(type);
    }

    public void add(Object handler) {
        register(handler);
    }

    public void addCallback(Object handler) {
        register(handler);
    }

    public void addHandler(Object handler) {
        register(handler);
    }

    public void addObserver(Object handler) {
        register(handler);
    }

    public void remove(Object handler) {
        unregister(handler);
    }

    public void removeCallback(Object handler) {
        unregister(handler);
    }

    public void removeHandler(Object handler) {
        unregister(handler);
    }

    public <T> T getCallbackExecutor(Class<T> type) {
        return getCallback(type);
    }

    public <T> T getObserver(Class<T> type) {
        return getCallback(type);
    }

    public <T> T getNotifier(Class<T> type) {
        return getCallback(type);
    }

    public <T> T notifyCallback(Class<T> type) {
        return getCallback(type);
    }

    /**
     * An exception from a handler is unwrapped from InvocationTargetException and rethrown, which
     * ends the loop, so the handlers after it miss that call.
     */
    private void deliver(Class<?> type, Method method, Object[] args) throws Throwable {
        for (Object handler : handlers) {
            if (type.isInstance(handler)) {
                try {
                    method.invoke(handler, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        }
    }

    private final class Dispatcher implements InvocationHandler {
        private final Class<?> type;

        Dispatcher(Class<?> type) {
            this.type = type;
        }

        @Override
        public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
            // Object's own methods are answered here and never reach handlers: equals is identity,
            // hashCode is the identity hash, and toString names the interface. This lets proxies
            // sit in sets and maps.
            if (method.getDeclaringClass() == Object.class) {
                if ("equals".equals(method.getName())) {
                    return proxy == args[0];
                }
                if ("hashCode".equals(method.getName())) {
                    return System.identityHashCode(proxy);
                }
                return "callback proxy of " + type.getName();
            }
            Looper main = Looper.getMainLooper();
            // With no main looper, or when the caller is already on the main thread, handlers run
            // at once on the caller's thread.
            if (main == null || Looper.myLooper() == main) {
                deliver(type, method, args);
            } else {
                // A posted call returns to the caller before any handler runs, and handler
                // exceptions surface later on the main thread. Checked exceptions are wrapped in
                // RuntimeException because Runnable.run cannot throw them.
                new Handler(main).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            deliver(type, method, args);
                        } catch (RuntimeException | Error e) {
                            throw e;
                        } catch (Throwable t) {
                            throw new RuntimeException(t);
                        }
                    }
                });
            }
            // The caller always gets the type's default, even after a direct delivery, because
            // handlers' return values are dropped. A method returning int gives 0, boolean gives
            // false, and an object type gives null.
            return defaultValue(method.getReturnType());
        }
    }

    /**
     * Each primitive gets a zero boxed in its own wrapper, since a proxy returning an Integer for
     * a short or byte method throws ClassCastException. int falls through to the final return 0.
     */
    private static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return '\0';
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        if (type == short.class) {
            return (short) 0;
        }
        return 0;
    }
}
