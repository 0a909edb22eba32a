/*
 * Checks that four registry singletons share one store of listeners. A listener added through any
 * one of them is reached by calls made through another, and removing it through one stops it
 * everywhere. getCallback returns an object of the requested interface whose calls go to every
 * registered listener that implements it. With no listeners, a call does nothing and returns the
 * default for its return type. A listener registered twice is still called once, and a call made
 * off the main thread is posted and runs on the main looper.
 */
package com.yy.base.core.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The one callback store behind the registry names that screens, models and the SDK core use. */
@RunWith(RobolectricTestRunner.class)
public class DoctorCallbackRegistryTest {

    interface Greeting {
        void onGreeting(String text);
    }

    /**
     * Returns boolean so the test can see what a call gives back when no listener answers.
     */
    interface Farewell {
        boolean onFarewell(int code);
    }

    static class GreetingListener implements Greeting {
        final List<String> texts = new ArrayList<String>();
        /**
         * Records the calling thread of each greeting, so the cross-thread test can check where
         * delivery happened.
         */
        final List<Thread> threads = new ArrayList<Thread>();

        @Override
        public void onGreeting(String text) {
            texts.add(text);
            threads.add(Thread.currentThread());
        }
    }

    private final GreetingListener listener = new GreetingListener();

    @After
    public void tearDown() {
        // Runs after every test, including those that never register the listener, so each test
        // starts with the shared store free of it.
        DoctorCallbackRegistry.INSTANCE.unregister(listener);
    }

    @Test
    public void aListenerRegisteredUnderOneNameReceivesWhatAnotherNameFires() {
        ConsultEventRegistry.INSTANCE.addObserver(listener);
        // Each of the four names fires one greeting; getting a, b, c, d in that order shows they
        // all reach the listener added through ConsultEventRegistry.
        DoctorCallbackRegistry.INSTANCE.getCallback(Greeting.class).onGreeting("a");
        ((Greeting) Registry.INSTANCE.get(Greeting.class)).onGreeting("b");
        NotificationCenter.INSTANCE.getObserver(Greeting.class).onGreeting("c");
        EventRegistry.INSTANCE.getNotifier(Greeting.class).onGreeting("d");
        assertEquals(List.of("a", "b", "c", "d"), listener.texts);
    }

    @Test
    public void firingWithNoneRegisteredDoesNothingAndGivesTheDefault() {
        // A boolean method with no listener gives false, the default value for boolean.
        assertEquals(false, DoctorCallbackRegistry.INSTANCE.getCallback(Farewell.class).onFarewell(1));
        DoctorCallbackRegistry.INSTANCE.getCallback(Greeting.class).onGreeting("nobody");
        assertTrue(listener.texts.isEmpty());
    }

    @Test
    public void afterUnregisterNothingArrivesAndOtherInterfacesAreNotCalled() {
        DoctorCallbackRegistry.INSTANCE.register(listener);
        DoctorCallbackRegistry.INSTANCE.register(listener);
        // GreetingListener does not implement Farewell, so this call must not reach it.
        DoctorCallbackRegistry.INSTANCE.getCallback(Farewell.class).onFarewell(2);
        DoctorCallbackRegistry.INSTANCE.getCallback(Greeting.class).onGreeting("once");
        // The second register adds nothing, so one fire produces one entry.
        assertEquals("registered twice, called once", List.of("once"), listener.texts);
        // Removed through a different name than the one it was added under, which clears it from
        // the shared store.
        NotificationCenter.INSTANCE.removeObserver(listener);
        DoctorCallbackRegistry.INSTANCE.getCallback(Greeting.class).onGreeting("gone");
        assertEquals(List.of("once"), listener.texts);
    }

    @Test
    public void aCallFromAnotherThreadArrivesOnTheMainThread() throws Exception {
        DoctorCallbackRegistry.INSTANCE.register(listener);
        Thread worker = new Thread(() ->
                DoctorCallbackRegistry.INSTANCE.getCallback(Greeting.class).onGreeting("posted"));
        worker.start();
        // join ensures the worker's call has been made, so an empty list afterwards shows that
        // delivery was posted rather than run on the worker.
        worker.join();
        assertTrue("not delivered before the main looper runs", listener.texts.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("posted"), listener.texts);
        // The one recorded thread must be the main looper's thread, not the worker.
        assertSame(Looper.getMainLooper().getThread(), listener.threads.get(0));
    }
}
