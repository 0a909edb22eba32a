/*
 * TimerTask that, on each tick, posts a PingRunnable to the DoctorModel's ping handler. The ping
 * is therefore sent on that handler's thread rather than on the timer thread.
 */
package com.yy.appmodel;

import android.os.Message;

import java.util.TimerTask;

final class PingTask extends TimerTask {

	final DoctorModel model;

	PingTask(DoctorModel pDoctormodel) {
		model = pDoctormodel;
	}

	public final void run() {
		model.ping.sendMessage(Message.obtain(model.ping, new PingRunnable(
				this)));
	}
}
