package com.bratevik.login;

import com.bratevik.api.ProtoPackets;

import java.net.HttpURLConnection;
import java.net.URL;

final class TicketUrlFetcher implements Runnable {
	final LoginSignalHandler owner;
	final ProtoPackets.AuthRsp request;

	TicketUrlFetcher(LoginSignalHandler owner, ProtoPackets.AuthRsp request) {
		this.owner = owner;
		this.request = request;
	}

	@Override
	public final void run() {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(new String(this.request.authKey) + "?" + new String(this.request.authData));
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
