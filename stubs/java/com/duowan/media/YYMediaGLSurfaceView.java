package com.duowan.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Stand-in for the media SDK's GL video view (a renderer). It draws nothing, so linking it to a
 * stream shows nothing, and pausing and resuming have no render thread to stop.
 */
public class YYMediaGLSurfaceView extends SurfaceView {

	public YYMediaGLSurfaceView(Context context) {
		super(context);
	}

	public YYMediaGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void linkToStream(long userGroupId, long streamId) {
	}

	public void unlinkFromStream() {
	}

	public void onPause() {
	}

	public void onResume() {
	}
}
