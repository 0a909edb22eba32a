package com.duowan.mobile.mediaproxy;

/**
 * Stand-in for the media SDK's native frame buffer that a GL view draws decoded video from. Its
 * library is always there, so the load test passes; no frames are put in it.
 */
public class RenderFrameBuffer {
	public static int LoadTest() {
		return 0;
	}
}
