/*
 * Wraps SplashActivity.onDelayElapsed so it can be passed as a Runnable; each run calls it once.
 */
package com.yy.medical.app;

final class SplashDelayRunnable implements Runnable {
    final SplashActivity splashActivity;

    SplashDelayRunnable(SplashActivity activity) {
        super();
        splashActivity = activity;
    }

    @Override
    public final void run() {
          splashActivity.onDelayElapsed();
    }
}
