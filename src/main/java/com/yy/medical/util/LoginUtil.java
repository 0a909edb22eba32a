/*
 * Gates actions behind login by reading flags from the YYAppModel login model and sending the user
 * to the login screen through NavigationUtil when not logged in. checkLogin serves code paths;
 * LoginCheckListener serves touches.
 */
package com.yy.medical.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.yy.appmodel.YYAppModel;

public class LoginUtil {
    /**
     * Returns true when it redirected to login, so callers stop on true and go on when false.
     */
    public static boolean checkLogin(Context context) {
        if (!isLogin()) {
            NavigationUtil.toLogin(context);
            return true;
        }
        return false;
    }

    public static boolean isLogin() {
        // && binds tighter than ||, so being logged in as a user, or having a login still running,
        // counts as logged in.
        return YYAppModel.INSTANCE.loginModel().isLogined() && YYAppModel.INSTANCE.loginModel().isUserLogin() || YYAppModel.INSTANCE.loginModel().isLoginRunning();
    }

    public static class LoginCheckListener implements View.OnTouchListener {
        private Context context;
        public LoginCheckListener(Context c) { context = c; }
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the finger lift is checked; returning true consumes the event, so the view's
            // own click handling does not run.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (!YYAppModel.INSTANCE.loginModel().isUserLogin() && !YYAppModel.INSTANCE.loginModel().isLoginRunning()) {
                    NavigationUtil.toLogin(context);
                    return true;
                }
            }
            return false;
        }
    }
}
