/*
 * Plugs the multi-select picker into BasePhotoActivity: it launches
 * SelectMultiPhotoImplementActivity with the selection limit and reads the chosen paths back from
 * the selectedImages extra.
 */
package com.yy.medical.activity.photo;

import android.content.Intent;

import com.yy.medical.util.RequestCode;

import java.util.ArrayList;

public class SelectMultiPhotoActivity extends BasePhotoActivity {
	@Override
	protected final int getRequestCode() {
		// The enum ordinal serves as the request code that onActivityResult compares against.
		return RequestCode.PORTRAIT_GALLERY.ordinal();
	}
	
	@Override
	protected final Intent createPickerIntent(int limit) {
		Intent intent = new Intent(this, SelectMultiPhotoImplementActivity.class);
		intent.putExtra("multi_selection_max_count", limit);

		return intent;
	}

	@Override
	protected final ArrayList getSelectedImages(Intent data) {
		return data.getStringArrayListExtra("selectedImages");
	}
}
