/*
 * Handler that receives the pay thread's result message, shows a paid or unpaid toast, then
 * finishes the pay screen.
 */
package com.yy.medical.profile;

import android.os.Handler;
import android.os.Message;

import com.yy.medical.R;
import com.yy.ui.widget.ToastUtil;

/**
 * Tells the user whether the Alipay payment was paid and closes the pay screen, back to the
 * top-up screen, which queries the balance again when it resumes.
 */
final class PayResultHandler extends Handler {
    /**
     * Built with Handler's no-argument constructor, it runs messages on the looper of the thread
     * that creates it.
     */
    final PayAlipayViewActivity activity;

    PayResultHandler(PayAlipayViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Only an obj equal to Boolean.TRUE counts as paid; false, null or a value of any other
        // type shows the unpaid text.
        ToastUtil.show(activity, Boolean.TRUE.equals(msg.obj) ? R.string.pay_result_paid : R.string.pay_result_unpaid);
        activity.finish();
    }
}
