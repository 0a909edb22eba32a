/*
 * Resends a consultation message on the transaction's handler thread each time its Timer fires.
 */
package com.yy.a.appmodel.consult.transaction;

import java.util.TimerTask;

/**
 * Sends the message again, on the main thread, while no answer has come.
 */
final class SendRetryTask extends TimerTask {
    final InsertSendConsultMessage transaction;

    SendRetryTask(InsertSendConsultMessage transaction) {
        this.transaction = transaction;
    }

    @Override
    public void run() {
        // The Timer thread only posts. send() and the check below run on the handler's thread,
        // where the transaction's sendRetryTask field is compared with this task.
        transaction.send.post(new Runnable() {
            @Override
            public void run() {
                // A task stopped by an answer while this was queued sends nothing.
                if (transaction.sendRetryTask == SendRetryTask.this) {
                    transaction.send();
                }
            }
        });
    }
}
