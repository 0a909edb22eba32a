/*
 * Closes the photo viewer activity when the zoom view reports a confirmed single tap.
 */
package com.yy.medical.widget.photo;

import com.yy.a.widget.zoom.ImageViewTouch;

final class SingleTapFinishListener implements ImageViewTouch.c_2 {
	final PhotoViewerActivity activity;

	SingleTapFinishListener(PhotoViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSingleTapConfirmed() {
		activity.finish();
	}
}
