/*
 * Posts one delayed task on a main-thread Handler in onCreate and removes it in onDestroy.
 * onDelayElapsed reads a boolean preference to choose the next screen, starts it and finishes the
 * splash.
 */
package com.yy.medical.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.yy.medical.R;

/**
 * The launcher screen. After a short delay it opens the guide on the first run, else the main
 * screen.
 */
public class SplashActivity extends Activity {

    private static final long DELAY_MS = 1500;

    /**
     * Created with the activity, on the main thread, so posted work runs on that thread's looper.
     */
    private final Handler handler = new Handler();
    /**
     * Kept as one instance so onDestroy can remove exactly the task that onCreate posted.
     */
    private final Runnable delayTask = new SplashDelayRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        handler.postDelayed(delayTask, DELAY_MS);
    }

    @Override
    protected void onDestroy() {
        // Without this, a splash closed within the delay, for example by Back, would still start
        // the next screen afterwards.
        handler.removeCallbacks(delayTask);
        super.onDestroy();
    }

    final void onDelayElapsed() {
        // A missing preference reads as true, so a fresh install sees the guide. This class only
        // reads the key and never writes it.
        boolean showGuide = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("show_guide_1", true);
        startActivity(new Intent(this, showGuide ? GuideActivity.class : MainActivity.class));
        finish();
    }
}
