/*
 * Fetches URLs on a shared cached thread pool. Each GET escapes the URL and sets 10-second connect
 * and read timeouts. It reads the whole body, then passes the status code and body to the
 * handler's b method.
 */
package com.b.a.a;

import com.duowan.mobile.utils.FileUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asynchronous HTTP client. A GET runs on a worker thread; its answer goes to the response
 * handler on the thread that made the handler.
 */
public class a_2 {

	private static final int TIMEOUT_MS = 10 * 1000;
	private static final ExecutorService POOL = Executors.newCachedThreadPool();

	/**
	 * The connect and read timeout, in milliseconds.
	 */
	public int a() {
		return TIMEOUT_MS;
	}

	/**
	 * GET url; the status and body reach handler.
	 */
	public void a(final String url, final f handler) {
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				// The handler is called even after an IOException. code stays 0 if no status
				// arrived, and body is null.
				int code = 0;
				byte[] body = null;
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(escape(url)).openConnection();
					conn.setConnectTimeout(TIMEOUT_MS);
					conn.setReadTimeout(TIMEOUT_MS);
					code = conn.getResponseCode();
					// Statuses of 400 and above read the error stream. FileUtils.readAll turns a
					// null stream into an empty array.
					body = FileUtils.readAll(code < 400 ? conn.getInputStream() : conn.getErrorStream());
				} catch (IOException e) {
					body = null;
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				handler.b(code, body);
			}
		});
	}

	/**
	 * Spaces and characters beyond ASCII, such as Chinese search words, go out as UTF-8 escapes;
	 * escapes already in the URL stay.
	 */
	private static String escape(String url) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes("UTF-8")) {
			// Bytes of multi-byte UTF-8 sequences are negative. For example é (bytes C3 A9) goes
			// out as %C3%A9, and a space goes out as %20. A literal % is copied unchanged.
			if (b < 0 || b == ' ') {
				sb.append(String.format("%%%02X", b & 0xFF));
			} else {
				sb.append((char) b);
			}
		}
		return sb.toString();
	}
}
