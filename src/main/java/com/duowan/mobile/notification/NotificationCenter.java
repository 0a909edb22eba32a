/*
 * Keeps a copy-on-write list of callbacks for each channel class and delivers each post on the
 * main thread by reflection. post queues a task on the main Looper. When the task runs, it reads
 * the channel's list as it stands at that moment and calls deliver for each callback. deliver
 * invokes every method whose annotated id equals the message and whose parameter count equals the
 * argument count. No method here removes a callback.
 */
package com.duowan.mobile.notification;

import android.os.Handler;
import android.os.Looper;

import com.duowan.mobile.callback.CallbackDispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's message store. Callbacks register under a channel class; a message posted to a
 * channel reaches, on the main thread, each method of its callbacks marked with that message id
 * ({@link Handler}, or {@link CallbackDispatcher.MessageHandler} for the core registry's
 * callbacks) and taking the posted arguments.
 */
public final class NotificationCenter {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface Handler {
        int message();
    }

    /**
     * Both the map and the lists let registration happen while a delivery is iterating.
     */
    private static final Map<Class<?>, List<Object>> CALLBACKS = new ConcurrentHashMap<Class<?>, List<Object>>();

    private NotificationCenter() {
    }

    public static void register(Class<?> channel, Object callback) {
        List<Object> list = CALLBACKS.get(channel);
        if (list == null) {
            list = new CopyOnWriteArrayList<Object>();
            CALLBACKS.put(channel, list);
        }
        // contains compares with equals, so registering an equal callback twice adds it only once.
        if (!list.contains(callback)) {
            list.add(callback);
        }
    }

    public static void post(final Class<?> channel, final int message, final Object... args) {
        // Delivery always waits for the queued task, even when posting from the main thread, so
        // handlers never run inside post.
        new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<Object> list = CALLBACKS.get(channel);
                if (list != null) {
                    for (Object callback : list) {
                        deliver(callback, message, args);
                    }
                }
            }
        });
    }

    static void deliver(Object callback, int message, Object[] args) {
        // getDeclaredMethods covers only the callback's own class, so annotated methods inherited
        // from a superclass are not called.
        for (Method method : callback.getClass().getDeclaredMethods()) {
            Handler handler = method.getAnnotation(Handler.class);
            CallbackDispatcher.MessageHandler messageHandler = method.getAnnotation(CallbackDispatcher.MessageHandler.class);
            // Handler wins when a method carries both annotations. An unannotated method gets -1.
            int id = handler != null ? handler.message() : messageHandler != null ? messageHandler.message() : -1;
            // Only the parameter count is checked. Arguments of the wrong type make invoke throw
            // IllegalArgumentException.
            if (id == message && method.getParameterTypes().length == args.length) {
                try {
                    // setAccessible lets private and package-private handler methods be invoked.
                    method.setAccessible(true);
                    method.invoke(callback, args);
                } catch (Exception e) {
                    // The wrapped exception is thrown on the main thread and stops delivery to the
                    // remaining methods and callbacks of that post.
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
