/*
 * Runnable that sends one ping request through MedicalServiceParser; run does not read the stored
 * PingTask.
 */
package com.yy.appmodel;

import com.yy.appmodel.channel.MedicalServiceParser;

final class PingRunnable implements Runnable {

	final PingTask task;

	PingRunnable(PingTask pingtask) {
		task = pingtask;
	}

	public final void run() {
		MedicalServiceParser.sendPingReq();
	}
}
