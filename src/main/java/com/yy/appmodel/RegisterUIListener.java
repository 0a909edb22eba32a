/*
 * Routes results from the SMS registration SDK to registered callbacks, chosen by event name.
 * doSmsReg goes to the Register callback and sendSmsVerifyForReg goes to the GetVerifyCode
 * callback; any other event is dropped.
 */
package com.yy.appmodel;

import android.os.Bundle;

import com.yy.a.appmodel.notification.callback.MRegisterCallback;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.udbsdk.UIError;
import com.yy.udbsdk.UIListener;

final class RegisterUIListener implements UIListener {

    final RegisterModel model;

    RegisterUIListener(RegisterModel m) {
        model = m;
    }

    @Override
    public final void onCancel() {

    }

    @Override
    public final void onDone(Bundle result) {
        String event = result.getString("event");
        if (event.equals("doSmsReg")) {
            long yyUid = result.getLong("yyuid");
            long yyId = result.getLong("yyid");
            // The "uname" value is passed on as the token argument.
            String token = result.getString("uname");
            DoctorCallbackRegistry.INSTANCE.getCallback(MRegisterCallback.Register.class).onRegisterDone(yyId, yyUid, token);
        } else if (event.equals("sendSmsVerifyForReg")) {
            // Success always reports code 0; onError passes the SDK's error code through the same
            // method.
            DoctorCallbackRegistry.INSTANCE.getCallback(MRegisterCallback.GetVerifyCode.class).onVerifyCodeDone(0);
        }
    }

    @Override
    public final void onError(UIError error) {
        if (error.event.equals("doSmsReg")) {
            // Registration failure passes the SDK's error detail rather than its code.
            DoctorCallbackRegistry.INSTANCE.getCallback(MRegisterCallback.Register.class).onRegisterError(error.errorDetail);
        } else if (error.event.equals("sendSmsVerifyForReg")) {
            DoctorCallbackRegistry.INSTANCE.getCallback(MRegisterCallback.GetVerifyCode.class).onVerifyCodeDone(error.errorCode);
        }
    }
}
