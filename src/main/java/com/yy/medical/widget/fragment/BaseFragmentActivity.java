/*
 * Base activity that keeps each screen in DoctorCallbackRegistry from onCreate to onDestroy and
 * records whether it is paused. Screens override the empty dialog-button hooks and the action bar
 * getters. registerForContextMenu also attaches a touch listener before the framework registers
 * the view.
 */
package com.yy.medical.widget.fragment;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.medical.R;

/**
 * Base of the app's screens. A screen is registered in the callback store from creation to
 * destruction, so the callbacks it implements reach it. Subclasses say whether their action bar
 * offers "back", whether it is dark, and its background.
 */
public abstract class BaseFragmentActivity extends SherlockFragmentActivity {

    /**
     * Starts false, so it reads false before the first onResume too.
     */
    private boolean paused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate, so the activity is set up before any callback can reach
        // it.
        DoctorCallbackRegistry.INSTANCE.register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no callback reaches a screen that is being torn
        // down.
        DoctorCallbackRegistry.INSTANCE.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onPause() {
        // Set before super.onPause, so code that runs during the framework's pause already sees
        // true.
        paused = true;
        super.onPause();
    }

    /** True between onPause and the next onResume: dialogs are not shown then. */
    public boolean isPaused() {
        return paused;
    }

    /** The buttons of the SimpleDialogFragment dialogs: a screen that shows one overrides them. */
    public void onPositiveButtonClicked(int requestCode) {
    }

    public void onNegativeButtonClicked(int requestCode) {
    }

    public BaseFragmentActivity getActivity() {
        return this;
    }

    public boolean canGoBack() {
        return true;
    }

    public boolean isDark() {
        return false;
    }

    public Drawable actionBarBackGroundColor() {
        // Builds a new ColorDrawable from the actionbar_background colour on every call.
        return new ColorDrawable(getResources().getColor(R.color.actionbar_background));
    }

    @Override
    public void registerForContextMenu(View view) {
        // Same press-timing rule as BaseFragment: a long press opens the menu, a tap passes.
        view.setOnTouchListener(new ActivityTouchListener(this));
        super.registerForContextMenu(view);
    }
}
