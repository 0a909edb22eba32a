package com.duowan.mobile.gpuimage.adapter;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;

import yy.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Stand-in for the media SDK's GPU renderer that draws the camera picture to the preview and to
 * the encoder. There is no GPU here: it takes the sizes, the surface and the filter, draws nothing
 * and so has no encoder frame to hand out.
 */
public class DoublescreenRender {
	public DoublescreenRender(Handler handler, Camera camera) {
	}

	/** The camera preview size. */
	public void a(int width, int height) {
	}

	/** The encoder size, and whether the picture comes from the front camera. */
	public void a(int width, int height, boolean front) {
	}

	/** The surface drawn to, and its size. */
	public void a(SurfaceTexture surface, int width, int height) {
	}

	public void a(GPUImageFilter filter) {
	}

	/** Fills the buffer with the next encoder frame; false when there is none. */
	public boolean a(byte[] frame) {
		return false;
	}

	/** Releases the renderer. */
	public void a() {
	}
}
