/*
 * Single-image gallery variant of BasePhotoActivity. It supplies the request code and an
 * ACTION_PICK intent on the external image store carrying the selection limit. It then turns the
 * returned content URI into a file path.
 */
package com.yy.medical.activity.photo;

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
	protected final Intent createPickerIntent(int selections) {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.putExtra("multi_selection_max_count", selections);
		return intent;
	}

	@Override
	protected final ArrayList getSelectedImages(final Intent data) {
		ArrayList images = new ArrayList();
		String picturePath = data != null ? YYFileUtils
				.getFilePathFromUri(this, data.getData()) : null;
		images.add(picturePath);
		return images;
	}
}
