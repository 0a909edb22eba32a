/*
 * Saves the image shown in the zoom view to the gallery under the given path and reports the
 * outcome with a success or failure toast.
 */
package com.yy.medical.widget.photo;

import android.view.View;

import com.yy.a.widget.zoom.ImageViewTouch;
import com.yy.base.util.log.DebugLog;
import com.yy.medical.R;

final class SaveBitmapClickListener implements View.OnClickListener {
	final PhotoViewerActivity activity;
	final ImageViewTouch touchView;
	final String path;

	SaveBitmapClickListener(PhotoViewerActivity activity, ImageViewTouch touchView, String path) {
		this.activity = activity;
		this.touchView = touchView;
		this.path = path;
	}

	@Override
	public final void onClick(View v) {
		boolean success = false;
		// Only a ZoomBitmapDrawable supplies a bitmap to save. Any other drawable, or a null one,
		// skips the save, so the failure toast is shown.
		if (touchView.getDrawable() instanceof com.yy.a.widget.zoom.b.ZoomBitmapDrawable) {
			com.yy.a.widget.zoom.b.ZoomBitmapDrawable drawable = (com.yy.a.widget.zoom.b.ZoomBitmapDrawable) touchView.getDrawable();
			try {
				success = PhotoViewerActivity.saveToGallery(activity, drawable.a(), path);
			} catch (Exception e) {
				DebugLog.e(this, "save Bitmap failed: %s", e);
			}
		}
		PhotoViewerActivity.showToast(activity.getActivity(), success ? R.string.save_success : R.string.save_fail);
	}
}
