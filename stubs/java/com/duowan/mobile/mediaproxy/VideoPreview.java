package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.view.TextureView;

/**
 * Stand-in for the media SDK's camera preview view (a renderer). It keeps the surface and picture
 * sizes and scales itself so the picture fits the surface keeping its aspect; nothing is drawn.
 */
public class VideoPreview extends TextureView {
	private int surfaceWidth;
	private int surfaceHeight;
	private int picWidth;
	private int picHeight;

	public VideoPreview(Context context) {
		super(context);
	}

	public void setSurfaceSize(int width, int height) {
		surfaceWidth = width;
		surfaceHeight = height;
	}

	public void setPicSize(int width, int height) {
		picWidth = width;
		picHeight = height;
	}

	public void adjustScale() {
		if (surfaceWidth <= 0 || surfaceHeight <= 0 || picWidth <= 0 || picHeight <= 0) {
			return;
		}
		float picAspect = (float) picWidth / picHeight;
		float surfaceAspect = (float) surfaceWidth / surfaceHeight;
		setScaleX(picAspect > surfaceAspect ? 1f : picAspect / surfaceAspect);
		setScaleY(picAspect > surfaceAspect ? surfaceAspect / picAspect : 1f);
	}
}
