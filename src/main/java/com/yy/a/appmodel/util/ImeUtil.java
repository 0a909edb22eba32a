/*
 * Works through the context's InputMethodManager, fetched again on each call.
 */
package com.yy.a.appmodel.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class ImeUtil {

    /**
     * Hides the keyboard from whichever view of the activity has the focus.
     */
    public static void hideIME(Activity activity) {
        View focus = activity.getCurrentFocus();
        // The decor view stands in when nothing has focus, so there is still a window token to
        // hide the keyboard from.
        hideIME(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void hideIME(Context context, View view) {
        // Flag 0 hides the keyboard whether it was opened implicitly or explicitly.
        manager(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Focuses the view and opens the keyboard for it.
     */
    public static void showIME(Context context, View view) {
        // Focus comes first because the input method serves the focused view.
        view.requestFocus();
        manager(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    private static InputMethodManager manager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
