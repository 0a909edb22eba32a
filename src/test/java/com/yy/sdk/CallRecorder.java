/*
 * Records SDK callbacks for tests: listen makes one dynamic proxy per interface, registers it in
 * the callback registry and keeps it so stop can unregister it, and every callback then arrives in
 * invoke and is added to calls.
 */
package com.yy.sdk;

import com.yy.base.core.notification.DoctorCallbackRegistry;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Listens through the callback store on the SDK callback interfaces that a test names, and keeps
 * each call it receives as its method name followed by its arguments.
 */
final class CallRecorder implements InvocationHandler {
    final List<List<Object>> calls = new ArrayList<List<Object>>();
    private final List<Object> listeners = new ArrayList<Object>();

    void listen(Class<?>... types) {
        for (Class<?> type : types) {
            Object listener = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, this);
            listeners.add(listener);
            DoctorCallbackRegistry.INSTANCE.register(listener);
        }
    }

    void stop() {
        for (Object listener : listeners) {
            DoctorCallbackRegistry.INSTANCE.unregister(listener);
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // Object's own methods are answered here and never recorded: equals and hashCode go by
        // identity, and toString gives recorder.
        if (method.getDeclaringClass() == Object.class) {
            if (method.getName().equals("equals")) {
                return proxy == args[0];
            }
            return method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "recorder";
        }
        List<Object> call = new ArrayList<Object>();
        call.add(method.getName());
        // args is null for methods without parameters, which leaves an entry holding only the
        // name.
        if (args != null) {
            call.addAll(Arrays.asList(args));
        }
        calls.add(call);
        return null;
    }
}
