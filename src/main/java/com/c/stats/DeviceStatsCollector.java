/*
 * Builds two one-shot stats packets, a device description and an error record, and sends each
 * through the owner's host IP manager as a "stats" session request. Reporter keeps lifecycle flags
 * set by markInitialized, markSessionStarted and markReady, plus an enabled switch. A packet
 * exists only after markSessionStarted or reportError creates it, and it is sent only while
 * reporting is enabled. A packet counts as sent only when sendRequest returns 0, so a failed send
 * is tried again by the next markSessionStarted or setReportEnabled(true) call.
 */
package com.c.stats;

import android.os.Build;

import com.bratevik.api.RequestPackets.SessionRequest;
import com.bratevik.base.Marshallable;
import com.bratevik.login.LoginUinfo;

/**
 * Collects and reports device statistics including errors and model information.
 */
public final class DeviceStatsCollector {

	/**
	 * Field order in marshall fixes the payload layout: three ints, then the model bytes; the sent
	 * flag is not part of the payload.
	 */
	public static final class DeviceStatsPacket extends Marshallable {
		public boolean sent = false;
		public int sdkId = 0;
		public int osVersion = 0;
		public int reserved = 0;
		public byte[] deviceModel = null;

		@Override
		public final byte[] marshall() {
			pushInt(sdkId);
			pushInt(osVersion);
			pushInt(reserved);
			pushBytes(deviceModel);
			return super.marshall();
		}
	}

	public static final class ErrorStatsPacket extends Marshallable {
		public boolean sent = false;
		public int sessionType = 0;
		// Error codes: 3001-3006 for various initialization/state errors
		public int errorCode = 3001;
		public byte[] deviceModel = null;
		public byte[] errorMessage = null;

		@Override
		public final byte[] marshall() {
			pushInt(sessionType);
			pushInt(errorCode);
			pushBytes(deviceModel);
			pushBytes(errorMessage);
			return super.marshall();
		}
	}

	public static final class Reporter {
		private boolean initialized = false;
		private boolean started = false;
		private boolean enabled = false;
		private boolean ready = false;

		private DeviceStatsPacket deviceInfo = null;
		private ErrorStatsPacket errorInfo = null;
		private MediaVideoImp owner = null;

		public Reporter(MediaVideoImp owner) {
			this.owner = owner;
		}

		/**
		 * Uid, platform SDK level and model are read at send time, not when the packet is created,
		 * so a retry picks up current values.
		 */
		private void sendDeviceInfo() {
			if (deviceInfo != null && enabled && !deviceInfo.sent) {
				deviceInfo.sdkId = LoginUinfo.getInstance().getUid();
				deviceInfo.osVersion = Build.VERSION.SDK_INT;
				deviceInfo.deviceModel = Build.MODEL.getBytes();
				int result = sendStats(3485197, deviceInfo.marshall());
				// Sent reflects only this attempt; a nonzero result leaves the packet eligible to
				// be sent again.
				deviceInfo.sent = (result == 0);
			}
		}

		private void sendModelInfo() {
			if (errorInfo != null && enabled && !errorInfo.sent) {
				errorInfo.sessionType = LoginUinfo.getInstance().getUid();
				errorInfo.deviceModel = Build.MODEL.getBytes();
				int result = sendStats(3485453, errorInfo.marshall());
				errorInfo.sent = (result == 0);
			}
		}

		private int sendStats(int type, byte[] data) {
			SessionRequest request = new SessionRequest("stats", type, data);
			return owner.getHost().getIpManager().sendRequest(request);
		}

		/**
		 * Only the first call records anything, because errorInfo is never cleared. The code is
		 * the first unmet step: for example, initialized and started but library not loaded gives
		 * 3003. With every step met, a prepared channel session gives 3006 and any other case
		 * gives 3005.
		 */
		public final void reportError(String message) {
			if (errorInfo == null) {
				errorInfo = new ErrorStatsPacket();
				int errorCode;
				if (!initialized) {
					errorCode = 3001;
				} else if (!started) {
					errorCode = 3002;
				} else if (!MediaVideoImp.isLoaded()) {
					errorCode = 3003;
				} else if (!ready) {
					errorCode = 3004;
				} else if (owner.getChannelSession() != null && owner.getChannelSession().isPrepared()) {
					errorCode = 3006;
				} else {
					errorCode = 3005;
				}
				errorInfo.errorCode = errorCode;

				// Messages longer than 40 characters are cut to their first 40 before encoding
				// with the platform default charset; a null message throws here.
				if (message.length() > 40) {
					errorInfo.errorMessage = message.substring(0, 40).getBytes();
				} else {
					errorInfo.errorMessage = message.getBytes();
				}
				// While reporting is disabled, the packet stays unsent until
				// setReportEnabled(true) flushes it.
				sendModelInfo();
			}
		}

		/**
		 * The device packet is created once; later calls only set started again and retry an
		 * unsent packet.
		 */
		public final void markSessionStarted() {
			if (deviceInfo == null) {
				deviceInfo = new DeviceStatsPacket();
			}
			started = true;
			sendDeviceInfo();
		}

		/**
		 * Enabling flushes any packet created earlier; disabling only blocks later sends and
		 * leaves packets as they are.
		 */
		public final void setReportEnabled(boolean flag) {
			if (flag) {
				enabled = true;
				sendDeviceInfo();
				sendModelInfo();
			} else {
				enabled = false;
			}
		}

		public final void markInitialized() {
			initialized = true;
		}

		public final void markReady() {
			ready = true;
		}
	}
}
