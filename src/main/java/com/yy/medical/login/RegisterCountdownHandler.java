/*
 * Runs each tick of the register screen's verify-code countdown on the handler thread. It lowers
 * the remaining seconds by one, shows the count in the button label, and at zero stops the timer
 * and re-enables the button.
 */
package com.yy.medical.login;

import android.os.Message;

final class RegisterCountdownHandler extends RegisterActivity.WeakHandler {

    RegisterCountdownHandler(RegisterActivity registeractivity,
            RegisterActivity obj) {
        super(obj);
        activity = registeractivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The activity comes from the weak reference in the base handler, so a tick after the
        // screen is gone only reaches the base handling.
        RegisterActivity registeractivity = (RegisterActivity) activityRef.get();
        
        if(registeractivity != null)
        {
            registeractivity.countdownSeconds = registeractivity.countdownSeconds - 1;
            String s = String.format("\u91CD\u65B0\u83B7\u53D6(%d)", new Object[] {
                Integer.valueOf(registeractivity.countdownSeconds)
            });
            
            registeractivity.verifyCodeButtonText.setText(s);
            // Only an exact zero ends the countdown; e.g. from 3, the ticks show 2, 1, then 0 and
            // cancel the timer.
            if(registeractivity.countdownSeconds == 0)
            {
                registeractivity.countdownTimer.cancel();
                registeractivity.verifyCodeView.setClickable(true);
                
                registeractivity.verifyCodeView.setBackgroundResource(com.yy.medical.R.drawable.bg_reg_get_verifycode);
                registeractivity.verifyCodeButtonText.setText("\u91CD\u65B0\u83B7\u53D6");
            }
        }
        

        super.handleMessage(msg);
    }

    final RegisterActivity activity;
}
