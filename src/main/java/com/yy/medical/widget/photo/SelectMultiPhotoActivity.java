/*
 * Concrete photo chooser for BasePhotoActivity. It launches SelectMultiPhotoImplementActivity with
 * the maximum count and reads the chosen paths back from its selectedImages extra. The
 * PORTRAIT_GALLERY ordinal serves as the request code.
 */
package com.yy.medical.widget.photo;

import android.content.Intent;

import com.yy.medical.util.RequestCode;

import java.util.ArrayList;

public class SelectMultiPhotoActivity extends BasePhotoActivity
{

	protected final int getRequestCode()
	{
		return RequestCode.PORTRAIT_GALLERY.ordinal();
	}

	protected final Intent createPickerIntent(int i)
	{
		Intent intent = new Intent(this, com.yy.medical.widget.photo.SelectMultiPhotoImplementActivity.class);
		intent.putExtra("multi_selection_max_count", i);
		return intent;
	}

	protected final ArrayList parseSelection(Intent intent)
	{
		return intent.getStringArrayListExtra("selectedImages");
	}

	public SelectMultiPhotoActivity()
	{
	}
}
