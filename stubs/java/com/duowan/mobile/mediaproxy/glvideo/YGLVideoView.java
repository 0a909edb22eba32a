package com.duowan.mobile.mediaproxy.glvideo;

import com.duowan.mobile.mediaproxy.RenderFrameBuffer;

/**
 * Stand-in for the media SDK's GL video view (a renderer). It holds the frame buffer that the
 * channel session fills for it and draws nothing.
 */
public class YGLVideoView {
	private final RenderFrameBuffer frameBuffer = new RenderFrameBuffer();

	public RenderFrameBuffer getRenderFrameBuffer() {
		return frameBuffer;
	}
}
