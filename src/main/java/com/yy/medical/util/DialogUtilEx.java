/*
 * Process-wide dialog host. Registered as activity lifecycle callbacks, it tracks the latest
 * started FragmentActivity through a weak reference and shows each DialogFragment in that screen's
 * fragment manager. It remembers the last dialog and its manager, so every show dismisses the
 * previous dialog first, and destroying a screen drops both. init must run before show can find a
 * screen; unInit dismisses the dialog and unregisters.
 */
package com.yy.medical.util;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.yy.medical.widget.dialog.Dialogs;

import java.lang.ref.WeakReference;

/**
 * Shows one dialog at a time over the screen in front. It follows the app's screens through the
 * activity lifecycle, so callers need not hand it an activity.
 */
public final class DialogUtilEx implements Application.ActivityLifecycleCallbacks {

    private static final DialogUtilEx instance = new DialogUtilEx();

    private Application application;
    /**
     * Weak, so a closed screen held here can still be collected; it is cleared when that screen
     * stops.
     */
    private WeakReference<FragmentActivity> front = new WeakReference<FragmentActivity>(null);
    private DialogFragment shown;
    /**
     * Kept because a dialog whose show is still pending is not yet added, and can only be removed
     * through the manager it was committed to.
     */
    private FragmentManager shownIn;

    public static DialogUtilEx INSTANCE() {
        return instance;
    }

    public void init(Application app) {
        application = app;
        front = new WeakReference<FragmentActivity>(null);
        shown = null;
        shownIn = null;
        app.registerActivityLifecycleCallbacks(this);
    }

    public void unInit() {
        dismiss();
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
            application = null;
        }
    }

    /**
     * Shows the dialog over the screen in front, closing the one shown before. With no screen in
     * front (none yet, or all stopped) nothing is shown.
     */
    public void show(DialogFragment dialog) {
        // Dismissing first keeps at most one dialog open; with no front screen the old dialog
        // still closes and shown stays null.
        dismiss();
        FragmentActivity activity = front.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        shown = dialog;
        shownIn = activity.getSupportFragmentManager();
        // Every dialog uses the same tag; DialogFragment.show commits without allowing state loss,
        // which is why a stopped screen is never used.
        dialog.show(shownIn, "DialogUtilEx");
    }

    /** Closes the dialog shown last, also when its showing is still pending. */
    public void dismiss() {
        DialogFragment dialog = shown;
        shown = null;
        if (dialog == null) {
            return;
        }
        // isAdded stays false while the show transaction waits to run; the removal is queued after
        // it, and isRemoving prevents a second removal. Both paths allow state loss, so a dismiss
        // after the screen has saved its state does not throw.
        if (dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
        } else if (!dialog.isRemoving()) {
            shownIn.beginTransaction().remove(dialog).commitAllowingStateLoss();
        }
    }

    public void showProgress(String message, boolean cancelable, boolean canceledOnTouchOutside,
            DialogInterface.OnCancelListener onCancelListener) {
        Dialogs.LoadingDialog dialog = new Dialogs.LoadingDialog();
        dialog.setMessage(message);
        dialog.setOnCancelListener(onCancelListener);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouch(canceledOnTouchOutside);
        show(dialog);
    }

    public void showUnCancelableProgress(int messageRes) {
        // Needs the front screen to resolve the string; without one nothing happens, and any
        // earlier dialog stays open.
        FragmentActivity activity = front.get();
        if (activity != null) {
            showProgress(activity.getString(messageRes), false, false, null);
        }
    }

    /** A screen is in front from its creation, and again each time it starts or resumes. */
    private void bringToFront(Activity activity) {
        // A plain Activity never becomes the front, so the FragmentActivity it covers stays the
        // front until that one stops.
        if (activity instanceof FragmentActivity) {
            front = new WeakReference<FragmentActivity>((FragmentActivity) activity);
        }
    }

    /** A stopped screen has saved its state: no dialog can be added to it until it starts again. */
    private void leaveFront(Activity activity) {
        // When A opens B, B is created, started and resumed before A stops; the front is already
        // B, so it stays B.
        if (front.get() == activity) {
            front = new WeakReference<FragmentActivity>(null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        bringToFront(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        bringToFront(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        bringToFront(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        leaveFront(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        leaveFront(activity);
        // A dialog shown in the destroyed screen's manager is forgotten without being dismissed,
        // so later calls never touch that manager.
        if (shownIn != null && activity instanceof FragmentActivity
                && ((FragmentActivity) activity).getSupportFragmentManager() == shownIn) {
            shown = null;
            shownIn = null;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
