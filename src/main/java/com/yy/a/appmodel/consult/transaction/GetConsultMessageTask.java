/*
 * Moves the message request off the Timer thread onto the transaction's handler, and stores the
 * request's id on the transaction.
 */
package com.yy.a.appmodel.consult.transaction;

import com.yy.appmodel.YYAppModel;

import java.util.TimerTask;

/**
 * Asks the server, on the main thread, for the newest messages above end.
 */
final class GetConsultMessageTask extends TimerTask {
    final NewConsultMessageCome transaction;

    GetConsultMessageTask(NewConsultMessageCome transaction) {
        this.transaction = transaction;
    }

    @Override
    public void run() {
        transaction.prepareGetConsultMessage.post(new Runnable() {
            @Override
            public void run() {
                // The returned id is kept so the transaction can recognise the matching reply. The
                // other arguments are passed as they stand.
                transaction.getConsultMessageReqId = YYAppModel.INSTANCE.consultModel().getConsultationImMsg(0L, transaction.end, 3, 0);
            }
        });
    }
}
