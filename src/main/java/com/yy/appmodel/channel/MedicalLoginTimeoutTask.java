/*
 * Runnable that, when run, logs a login timeout error and then calls onTimeOut on the medical
 * login UI callback.
 */
package com.yy.appmodel.channel;

import com.yy.a.appmodel.notification.callback.MedicalLoginUiCallBack;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.base.util.log.DebugLog;

final class MedicalLoginTimeoutTask
    implements Runnable {
    MedicalLoginTimeoutTask() {
    }

    @Override
    public final void run() {
        DebugLog.error("Medical_login_", "Medical_login_TimeOut");
        // The callback is looked up when the task runs, not when it is created, so whatever is
        // registered at that moment is notified.
        DoctorCallbackRegistry.INSTANCE
                .getCallback(MedicalLoginUiCallBack.IMedicalLoginUser.class)
                .onTimeOut();

    }
}
