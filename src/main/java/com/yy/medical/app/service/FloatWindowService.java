/*
 * Shows a floating window through the WindowManager while the service runs, and lets a polling
 * task decide when it is visible. onStartCommand finds the status bar height, builds the layout
 * params, shows the window and starts a WindowUpdateTask loop on the main looper. That loop calls
 * showWindow or hideWindow every 500 ms. Both methods use floatingWindow as the shown or hidden
 * flag. The position is saved to shared preferences on hide and restored on show, so the window
 * comes back where it was left.
 */
package com.yy.medical.app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.WindowManager;

import com.yy.a.appmodel.util.DimensionUtil;
import com.yy.medical.widget.FloatingWindow;

public class FloatWindowService extends Service {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private FloatingWindow floatingWindow;
    /**
     * Static and set in onCreate; hideWindow checks it for null before saving.
     */
    private static SharedPreferences prefs;

    /**
     * Stays 0 until the reflective lookup succeeds, so a failed lookup is tried again on the next
     * start and the window gets no offset meanwhile.
     */
    private int statusBarHeight = 0;
    private int lastX = 0;
    private int lastY = 0;

    /**
     * The task reposts itself, so the single post in onStartCommand keeps the 500 ms loop going
     * until onDestroy removes it.
     */
    Runnable updateTask = new WindowUpdateTask(this);
    Handler handler;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Bound to the main looper so the task adds and removes the window on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        prefs = getApplicationContext().getSharedPreferences("floating window", MODE_PRIVATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (statusBarHeight == 0) {
            try {
                // Reads the platform's internal status_bar_height dimen by reflection; any failure
                // is only logged.
                Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                Object object = dimenClass.newInstance();// dimen
                int heightResId = (Integer) dimenClass.getField("status_bar_height").get(object);
                statusBarHeight = getResources().getDimensionPixelSize(heightResId);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = FloatingWindow.createDefaultParams();
        // showWindow returns early when a window is already shown, so repeated starts do not add
        // it twice.
        showWindow();
        handler.postDelayed(updateTask, 500);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        hideWindow();
        // Removing the task stops the loop from showing the window again once it is hidden.
        handler.removeCallbacks(updateTask);
        stopSelf();
        super.onDestroy();
    }

    final void showWindow() {
        if (floatingWindow != null)
            return;

        // With nothing saved, the window starts at half the screen width and the top, e.g. x 540,
        // y 0 on a 1080 px wide screen.
        lastX = prefs.getInt("lastX", DimensionUtil.getScreenWidth(getApplicationContext()) / 2);
        lastY = prefs.getInt("lastY", 0);
        layoutParams.x = lastX;
        layoutParams.y = lastY;
        floatingWindow = new FloatingWindow(this);
        floatingWindow.setStatusBarOffset(statusBarHeight);
        floatingWindow.updateLayoutParams(layoutParams);
        windowManager.addView(floatingWindow, layoutParams);
    }

    final void hideWindow() {
        if (floatingWindow != null) {
            // Takes the live position from the window, which differs from lastX and lastY once it
            // has moved; commit writes it synchronously before the view is removed.
            lastX = floatingWindow.getParamX();
            lastY = floatingWindow.getParamY();

            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("lastX", lastX);
                editor.putInt("lastY", lastY);
                editor.commit();
            }

            windowManager.removeView(floatingWindow);
            // Clearing the field lets showWindow create a fresh window next time.
            floatingWindow = null;
        }
    }

}
