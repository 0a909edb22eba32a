/*
 * Animation listener made with the login screen; all three callbacks have empty bodies, so
 * attaching it to any animation changes nothing at start, end or repeat, and nothing is called on
 * the screen.
 */
package com.yy.medical.login;

import android.view.animation.Animation;

/**
 * The login screen's view-animation listener. The screen starts no view animation with it, so
 * each step passes.
 */
final class LoginAnimationListener implements Animation.AnimationListener {

    LoginAnimationListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    final LoginActivity activity;
}
