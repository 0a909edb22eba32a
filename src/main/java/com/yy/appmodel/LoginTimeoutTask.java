/*
 * When run, logs the current thread's id and name, then posts the task held in
 * model.loginTimeOutTask on the main handler 5 seconds later.
 */
package com.yy.appmodel;

import com.yy.base.util.log.DebugLog;

final class LoginTimeoutTask implements Runnable {

    final LoginModel model;

    LoginTimeoutTask(LoginModel m) {
        model = m;
    }

    @Override
    public final void run() {
        DebugLog.info("yyMedical", "UI Logger print.%d,%s", Thread.currentThread().getId(), Thread.currentThread().getName());
        model.mainHandler.postDelayed(model.loginTimeOutTask, 5000);
    }
}
