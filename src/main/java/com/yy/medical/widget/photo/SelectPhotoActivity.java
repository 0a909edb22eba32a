/*
 * Gallery variant of BasePhotoActivity. It opens the system image picker under the
 * PORTRAIT_GALLERY request code and turns the returned content URI into a file path.
 */
package com.yy.medical.widget.photo;

import android.content.Intent;
import android.provider.MediaStore;

import com.yy.a.appmodel.util.YYFileUtils;
import com.yy.medical.util.RequestCode;

import java.util.ArrayList;

public class SelectPhotoActivity extends BasePhotoActivity {

	@Override
	protected final int getRequestCode() {
		return RequestCode.PORTRAIT_GALLERY.ordinal();
	}

	@Override
	protected final Intent createPickerIntent(int totalCount) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.putExtra("multi_selection_max_count", totalCount);
		return intent;
	}

	@Override
	protected final ArrayList parseSelection(Intent data) {
		ArrayList selectedPhotos = new ArrayList();

		String photo = null;
		if (data != null) {
			photo = YYFileUtils.getFilePathFromUri(this, data.getData());
		}
		// The list always holds exactly one entry, and that entry is null when no result intent
		// came back.
		selectedPhotos.add(photo);
		return selectedPhotos;
	}
}
