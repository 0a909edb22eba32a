/*
 * Background thread that calls Alipay.pay with the order string and posts the return value to the
 * pay screen's handler, as a message with what 0 and that value as obj.
 */
package com.yy.medical.profile;

import com.alipay.Alipay;

/**
 * Runs the Alipay payment of an order off the main thread (the payment blocks) and hands whether
 * it was paid to the screen's handler.
 */
final class AlipayPayThread extends Thread {
    final PayAlipayViewActivity activity;
    final String orderInfo;

    AlipayPayThread(PayAlipayViewActivity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public final void run() {
        // Posting through the handler moves the reply off this thread onto the handler's looper,
        // where the screen can safely show a toast and finish.
        activity.handler.obtainMessage(0, Alipay.pay(orderInfo)).sendToTarget();
    }
}
