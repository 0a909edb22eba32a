package com.b.a.a;

import android.os.Handler;
import android.os.Looper;

/**
 * Receives the answer of an {@link a_2} request, on the looper of the thread that made it (the
 * main looper when that thread has none).
 */
public abstract class f {

	private final Handler handler;

	public f() {
		Looper looper = Looper.myLooper();
		handler = new Handler(looper != null ? looper : Looper.getMainLooper());
	}

	/**
	 * A 2xx answer: its status and body.
	 */
	public abstract void a(int code, byte[] body);

	/**
	 * Any other answer: its status, or 0 when the server could not be reached.
	 */
	public abstract void a(int code);

	final void b(final int code, final byte[] body) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (body != null && code >= 200 && code < 300) {
					a(code, body);
				} else {
					a(code);
				}
			}
		});
	}
}
