/*
 * Checks DefaultUEH, the handler for uncaught exceptions. It writes the trace to
 * uncaught_exception.txt, passes the trace text to the custom task, and then passes the throwable
 * to the earlier handler it wraps. handler() builds one that feeds both hand-offs into the
 * handedOn queue, so the queue's order shows the order of the two calls. A crash on the test's own
 * thread is handed to the earlier handler from another thread, and only once.
 */
package com.yy.a.appmodel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.duowan.mobile.utils.LogFileUtils;
import com.duowan.mobile.utils.StorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The app's crash handler: the trace goes to the uncaught-exceptions log, then on to the custom task and the earlier handler. */
@RunWith(RobolectricTestRunner.class)
public class DefaultUEHTest {

    /**
     * Holds at most 4 items, and add throws if a test ever hands on more.
     */
    private final BlockingQueue<Object> handedOn = new ArrayBlockingQueue<Object>(4);

    private DefaultUEH handler() {
        DefaultUEH handler = new DefaultUEH((thread, ex) -> handedOn.add(ex), RuntimeEnvironment.getApplication());
        handler.setCustomTask(trace -> handedOn.add(trace));
        return handler;
    }

    private static String uncaughtLog() throws Exception {
        // The log is in the log directory when external storage is ready and in the app's cache
        // directory otherwise.
        String dir = StorageUtils.isExternalStorageReady() ? LogFileUtils.getLogDir()
                : RuntimeEnvironment.getApplication().getCacheDir().getAbsolutePath();
        return new String(Files.readAllBytes(new File(dir, "uncaught_exception.txt").toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void theAppsStartInstallsItAndACrashOffTheMainThreadIsLoggedAndHandedOnThere() throws Exception {
        // Relies on the application that Robolectric created for the test having installed the
        // handler at start.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof DefaultUEH);

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("worker broke");
        });
        worker.setUncaughtExceptionHandler(handler());
        worker.start();
        // join makes sure the worker's handler has run before the log is read.
        worker.join();

        assertTrue(uncaughtLog().contains("worker broke"));
        // The trace string comes first and the throwable second, so the custom task runs before
        // the earlier handler; poll waits up to 5 s and gives null on a timeout.
        String trace = (String) handedOn.poll(5, TimeUnit.SECONDS);
        assertTrue(trace.contains("IllegalStateException: worker broke"));
        assertEquals("worker broke", ((Throwable) handedOn.poll(5, TimeUnit.SECONDS)).getMessage());
    }

    @Test
    public void aCrashOnTheMainThreadIsHandedOnFromAnotherThread() throws Exception {
        BlockingQueue<Thread> handingThread = new ArrayBlockingQueue<Thread>(1);
        // The earlier handler records the thread it runs on, and the context is null here.
        DefaultUEH handler = new DefaultUEH((thread, ex) -> handingThread.add(Thread.currentThread()), null);
        RuntimeException crash = new RuntimeException("main broke");
        handler.uncaughtException(Thread.currentThread(), crash);
        Thread other = handingThread.poll(5, TimeUnit.SECONDS);
        assertNotSame(Thread.currentThread(), other);
        // A second poll that finds nothing shows the crash was handed on only once.
        assertSame(null, handingThread.poll());
    }
}
