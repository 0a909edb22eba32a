/*
 * Checks TestExpired against the shadow SystemClock. With auto reset, a passing check restarts the
 * window; without it, the timer stays expired until reset is called.
 */
package com.yy.a.appmodel.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/** The throttle window that the share, channel and quiz screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class TestExpiredTest {

    @Test
    public void autoResetThrottleRefusesASecondActionInsideTheWindow() {
        // The clock is first moved 10 s forward, well past the 1200 ms window, and the first check
        // is expected to pass.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        TestExpired throttle = new TestExpired(1200L);
        assertTrue("the first action passes", throttle.isExpired());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1199));
        assertFalse("inside the window", throttle.isExpired());
        // 1199 ms is still inside the window; one more ms, 1200 in all, reaches its end and the
        // check passes.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertTrue("the window has passed", throttle.isExpired());
        assertFalse("the pass restarted the window", throttle.isExpired());
    }

    @Test
    public void withoutAutoResetItStaysExpiredUntilReset() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        TestExpired timer = new TestExpired(500L, false);
        assertTrue(timer.isExpired());
        assertTrue(timer.isExpired());
        timer.reset();
        assertFalse(timer.isExpired());
        // leftTime is the time still to wait: positive inside the window, negative once the window
        // has run out.
        assertTrue(timer.leftTime() > 0 && timer.leftTime() <= 500L);
        // Sleeping 600 ms goes past the 500 ms window.
        SystemClock.sleep(600);
        assertTrue(timer.isExpired());
        assertTrue(timer.leftTime() < 0);
    }
}
