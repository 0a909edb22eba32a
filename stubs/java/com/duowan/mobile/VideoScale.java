package com.duowan.mobile;

/**
 * Stand-in for the media SDK's scale modes of a video view.
 */
public class VideoScale {
	public enum ScaleMode {
		FillParent,
		AspectFit,
		ClipToBounds,
	}
}
