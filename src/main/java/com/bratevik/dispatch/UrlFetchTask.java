/*
 * Builds a URL by joining the two byte strings of a BytePairResponse with '?', decoding them with
 * the platform default charset. It opens the URL with 5-second connect and read timeouts and
 * discards the response body.
 */
package com.bratevik.dispatch;

import com.bratevik.api.ResponsePackets.BytePairResponse;

import java.net.HttpURLConnection;
import java.net.URL;

final class UrlFetchTask implements Runnable {
	final PacketRouter owner;
	final BytePairResponse request;

	UrlFetchTask(PacketRouter owner, BytePairResponse request) {
		this.owner = owner;
		this.request = request;
	}

	@Override
	public final void run() {
		HttpURLConnection con = null;
		try {
			URL url = new URL(new String(this.request.value1) + "?" + new String(this.request.value2));
			con = (HttpURLConnection)url.openConnection();
			con.setConnectTimeout(5000);
			con.setReadTimeout(5000);
			con.getInputStream();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}

	}
}
