/*
 * Camera variant of BasePhotoActivity. It asks the camera app to write into a fixed temp file, and
 * after the capture it reads the photo back from that file rather than from the result intent.
 */
package com.yy.medical.widget.photo;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.yy.a.appmodel.util.YYFileUtils;
import com.yy.a.appmodel.util.YYImageUtils;
import com.yy.medical.util.RequestCode;

import java.io.File;
import java.util.ArrayList;

public class TakePhotoActivity extends BasePhotoActivity {

	@Override
	protected final int getRequestCode() {
		return RequestCode.PORTRAIT_CAMERA.ordinal();
	}

	@Override
	protected final Intent createPickerIntent(int totalCount) {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		File tempFile = YYFileUtils.getTempFile(this, "picture_taker_temp.jpg");
		// The old temp file is deleted first so that a file left from an earlier shot is not taken
		// for a new photo.
		tempFile.delete();
		File dir = new File(YYFileUtils.getYYTempDir());
		if (!dir.exists()) {
			dir.mkdir();
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		intent.putExtra("multi_selection_max_count", totalCount);
		return intent;
	}

	@Override
	protected final ArrayList parseSelection(Intent data) {
		ArrayList selectedPhotos = new ArrayList();
		File photo = YYFileUtils.getTempFile(this, "picture_taker_temp.jpg");
		// The result intent is not read. An empty list means the camera did not leave an image in
		// the temp file.
		if (YYImageUtils.isImage(photo.getPath())) {
			selectedPhotos.add(photo.getAbsolutePath());
		}
		return selectedPhotos;
	}
}
