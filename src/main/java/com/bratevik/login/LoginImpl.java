package com.bratevik.login;

import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.SparseArray;

import com.duowan.mobile.uauth.UAuth;
import com.duowan.mobile.utils.StorageUtils;
import com.bratevik.api.AuthService;
import com.bratevik.api.RequestPackets;
import com.bratevik.base.Event;
import com.bratevik.base.EventListener2;
import com.bratevik.base.Packet;
import com.bratevik.base.YYSdkService;
import com.bratevik.manager.ProtoManagerImpl;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public final class LoginImpl implements AuthService {
	ArrayList listeners;
	LoginSignalHandler signalHandler;
	ProtoManagerImpl host;
	
	public LoginImpl(ProtoManagerImpl host) {
		this.listeners = new ArrayList();
		this.signalHandler = new LoginSignalHandler(this);
		this.host = host;
	}

	@Override
	public final int sendRequest(Packet packet) {
		if (packet == null || this.host == null) {
			return -1;
		}
		return this.host.sendRequest2(packet);
	}

	@Override
	public final void watch(EventListener2 listener) {
		if (listener != null) {
			synchronized (this) {
				if (listener != null && !this.listeners.contains(listener)) {
					Log.i("LoginImp", "watch");
					this.listeners.add(listener);
				}
			}
		}
	}

	@Override
	public final void revoke(EventListener2 listener) {
		synchronized (this) {
			if (listener != null && this.listeners.contains(listener)) {
				this.listeners.remove(listener);
			}
		}
	}

	public final void dispatchSignal(int msgType, int subType, byte[] data) {
		if (msgType == 0) {
			this.signalHandler.handleSignal(msgType, subType, data);
		}
	}

	public final void notifyEvent(Event event) {
		if (event != null) {
			synchronized (this) {
				Iterator iterator = this.listeners.iterator();
				while (iterator.hasNext()) {
					EventListener2 listener = (EventListener2) iterator.next();
					listener.onEvent(event);
				}
			}
		}
	}

	public final void sendSystemInfo() {
		TelephonyManager telephonyManager = (TelephonyManager) ProtoManagerImpl.getAppContext().getSystemService("phone");

		int mcc = ProtoManagerImpl.getAppContext().getResources().getConfiguration().mcc;
		int mnc = ProtoManagerImpl.getAppContext().getResources().getConfiguration().mnc;
		byte terminalType = YYSdkService.getNetworkType(ProtoManagerImpl.getAppContext());

		RequestPackets.ExtendedInfoPacket pkt = new RequestPackets.ExtendedInfoPacket(terminalType);
		pkt.subIndex = mnc;
		pkt.rowIndex = mcc;
		pkt.timestamp = this.host.getServerTime();
		pkt.avatarImage = this.host.getSessionKey();
		pkt.posterImage = this.host.getSecondaryKey();
		pkt.signatureImage = this.host.getDynamicKey();
		pkt.description = Locale.getDefault().getISO3Language();

		String name = telephonyManager.getDeviceId();
		if (name != null) {
			pkt.name = name;
		}

		String signature = "";
		try {
			WifiManager wifiManager = (WifiManager) ProtoManagerImpl.getAppContext().getSystemService("wifi");
			if (wifiManager != null && wifiManager.getConnectionInfo() != null) {
				signature = wifiManager.getConnectionInfo().getMacAddress();
			} else {
				signature = null;
			}
		} catch (Exception e) {
		}
		if (signature != null) {
			pkt.extra = signature;
		}

		String nickname = Build.MODEL;
		if (nickname != null) {
			pkt.nickName = nickname;
		}

		String region = Build.VERSION.RELEASE;
		if (region != null) {
			pkt.region = region;
		}

		// Fall back to a path on external storage when no value was configured
		if (pkt.signatureImage == null) {
			String path = Environment.getExternalStorageDirectory().getAbsolutePath();
			String filename = StorageUtils.getLogPath();
			if (path != null && filename != null) {
				String logFilePath = path + filename;
				pkt.signatureImage = logFilePath.getBytes();
			}
		}

		SparseArray extraData = this.host.getExtras();
		for (int i = 0; i < extraData.size(); i++) {
			int key = extraData.keyAt(i);
			pkt.data.put(key, extraData.get(key));
		}
		
		Log.i("YYSDK", "systemInit  DeviceId(IMEI)= " + pkt.name + " IMSI MCC (Mobile Country Code)= "
				+ pkt.rowIndex + " IMSI MNC (Mobile Network Code)= " + pkt.subIndex + " terminalType="
				+ pkt.timestamp + " phone model= " + pkt.nickName + " phone system ver=" + pkt.region
				+ " logFilePath=" + pkt.signatureImage);

		this.sendRequest(pkt);
	}

	@Override
	public final byte[] getToken() {
		return UAuth.getTokenB("linkd");
	}

	@Override
	public final void synServerTime(int serverTime) {
		UAuth.synServerTime(serverTime);
	}

	@Override
	public final byte[] getPasswdSha1(String passwordStr) {
		byte[] digest = null;
		try {
			MessageDigest md = MessageDigest.getInstance("sha-1");
			byte[] passwdBytes = passwordStr.getBytes();
			int len = passwdBytes.length;
			byte[] enBy = passwdBytes;
			if (len > 0) {
				md.update(enBy, 0, len);
			}
			byte[] encoded = md.digest();
			
			// Hex-encode the 20-byte digest into 40 ASCII bytes
			String hexDigits = "0123456789abcdef";
			byte[] bytesHexDigits = hexDigits.getBytes();
			byte[] resultDigest = new byte[40];

			for (int i = 0; i < 20; i++) {
				resultDigest[i * 2] = bytesHexDigits[(encoded[i] & 0xF0) >> 4];
				resultDigest[i * 2 + 1] = bytesHexDigits[encoded[i] & 0xF];
			}
			
			digest = resultDigest;
		} catch (NoSuchAlgorithmException e) {
			Log.e("YYSDK", "kelvin getPasswdSha1 exception");
			e.printStackTrace();
		}
		return digest;
	}
}
