/*
 * Loads one chosen image off the main thread, then either shows it for cropping or settles the
 * selection. In crop mode onPreRun swaps the crop view for a progress view. doInBackground reads
 * the EXIF rotation, resizes the image if needed, records the local path in the activity's
 * pendingSelection and decodes a bitmap sized to the screen width. onPostRun then displays,
 * confirms or cancels the result. The rotation and the pending path are shared with the activity
 * through its fields.
 */
package com.yy.medical.widget.photo;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.view.View;

import com.yy.a.appmodel.util.DimensionUtil;
import com.yy.a.appmodel.util.YYImageUtils;
import com.yy.base.util.log.DebugLog;
import com.yy.medical.util.YYAsyncTask;

import java.io.File;

final class LoadPhotoTask extends YYAsyncTask {

	final BasePhotoActivity activity;

	LoadPhotoTask(BasePhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// params must be a String array whose first element is the image path.
		String path = ((String[]) params)[0];
		if (!YYImageUtils.isImage(path)) {
			// A null result means the path is not an image, and outside crop mode onPostRun then
			// cancels the selection.
			return null;
		}
		int rotation = getExifRotation(path);
		// Only a non-zero rotation is written, so an upright image leaves any earlier activity
		// rotation in place.
		if (rotation > 0) {
			activity.rotation = rotation;
		}
		if (activity.canCrop) {
			// In crop mode the possibly resized copy replaces the path, so both the recorded and
			// the decoded image come from that copy.
			path = BasePhotoActivity.resizeImageIfNeeded(activity, path);
		}
		activity.pendingSelection.set(BasePhotoActivity.getLocalImagePath(path));
		return YYImageUtils.decodeBySize(path, DimensionUtil.getScreenWidth(activity.getActivity()));
	}

	@Override
	protected final void onPostRun(Object result) {
		Bitmap bitmap = (Bitmap) result;
		if (activity.canCrop) {
			activity.progressView.setVisibility(View.GONE);
			activity.cropImageView.setVisibility(View.VISIBLE);
			activity.cropImageView.setBitmap(bitmap);
			if (activity.rotation > 0) {
				activity.cropImageView.rotate(activity.rotation);
			}
		} else {
			// Without cropping nothing is displayed: a failed decode cancels the selection and a
			// successful one confirms it at once.
			if (bitmap == null) {
				activity.cancelSelection();
			} else {
				BasePhotoActivity.confirmSelection(activity);
			}
		}
	}

	@Override
	protected final void onPreRun() {
		if (activity.canCrop) {
			activity.cropImageView.setVisibility(View.GONE);
			activity.progressView.setVisibility(View.VISIBLE);
		}
	}

	private int getExifRotation(String imagePath) {
		int rotation = 0;
		try {
			File imageFile = new File(imagePath);
			ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
			// A missing tag defaults to 1, the normal orientation. That value, and any value other
			// than the three rotate cases, leaves the rotation at 0.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotation = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotation = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotation = 270;
				break;
			}
		} catch (Exception e) {
			// EXIF that cannot be read is logged and treated as no rotation.
			DebugLog.e(this, "getCameraPhotoOrientation", e);
		}
		return rotation;
	}
}
