/*
 * Timer job that posts a message with what set to 1 to the register screen's static countdown
 * handler, moving each tick off the timer thread.
 */
package com.yy.medical.login;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {

    CountdownTask(RegisterActivity registeractivity) {
        activity = registeractivity;
    }

    public final void run() {
        android.os.Message message = new android.os.Message();
        message.what = 1;
        RegisterActivity.countdownHandler.sendMessage(message);
    }

    final RegisterActivity activity;
}
