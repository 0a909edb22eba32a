/*
 * Turns the account drop arrow back to point down when the popup closes, matching the up arrow set
 * by the show-list listener.
 */
package com.yy.medical.login;

final class PopupDismissListener implements android.widget.PopupWindow.OnDismissListener {

    PopupDismissListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    public final void onDismiss() {
            activity.accountDropView.setImageResource(com.yy.medical.R.drawable.arrow_down);
    }

    final LoginActivity activity;
}
