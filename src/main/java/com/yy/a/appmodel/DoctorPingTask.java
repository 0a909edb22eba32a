/*
 * Posts one ping request, at each tick of the Timer it is scheduled on, to the thread of the
 * model's ping handler. The Timer thread itself never sends anything.
 */
package com.yy.a.appmodel;

import com.yy.appmodel.channel.MedicalServiceParser;

import java.util.TimerTask;

/**
 * Runs on the Timer thread and hands each ping to the model's main-thread handler.
 */
final class DoctorPingTask extends TimerTask {
    final DoctorInfoModel model;

    DoctorPingTask(DoctorInfoModel model) {
        this.model = model;
    }

    @Override
    public final void run() {
        model.ping.post(new Runnable() {
            @Override
            public void run() {
                MedicalServiceParser.sendPingReq();
            }
        });
    }
}
