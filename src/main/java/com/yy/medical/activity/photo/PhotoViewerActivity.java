/*
 * Shows one image from the intent URL in a zoomable touch view fitted to the screen, with a save
 * button wired to SaveImageClickListener. saveToGallery stores a bitmap through the media store,
 * renames the stored file to a timestamped name and asks the media scanner to index it; showToast
 * gives short feedback for a string resource.
 */
package com.yy.medical.activity.photo;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.duowan.mobile.utils.Logger;
import com.yy.a.widget.zoom.ImageViewTouch;
import com.yy.a.widget.zoom.ImageViewTouchBase;
import com.yy.medical.R;
import com.yy.medical.activity.BaseFragmentActivity;
import com.yy.medical.util.Image;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoViewerActivity extends BaseFragmentActivity {
	// Inserts the bitmap into the media store, renames it by date and triggers a media scan.
	static boolean saveToGallery(PhotoViewerActivity activity, Bitmap bitmap, String title) {
		String uriString = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, title, "yy_plugin");
		if (uriString == null) {
			return false;
		}
		// The inserted entry is queried back to read its file path from the _data column, which is
		// needed for the rename.
		Cursor cursor = activity.getContentResolver().query(Uri.parse(uriString), null, null, null, null);
		if (cursor == null) {
			return false;
		}
		// Only a result of exactly one row yields a path; anything else returns false.
		String path = cursor.getCount() == 1 && cursor.moveToFirst()
				? cursor.getString(cursor.getColumnIndexOrThrow("_data")) : null;
		cursor.close();
		if (path == null) {
			return false;
		}
		File file = new File(path);
		// Quoted text and the underscores and dot are literal, giving names of the form yy_
		// followed by the date, an underscore, the time and .jpg.
		SimpleDateFormat format = new SimpleDateFormat("'yy'_yyyyMMdd_HHmmss.'jpg'");
		String newPath = file.getParent() + File.separator + format.format(new Date());
		File newFile = new File(newPath);
		// If the rename fails, the image stays under its media-store name, no scan is requested
		// and false is returned.
		boolean renamed = file.renameTo(newFile);
		if (renamed) {
			Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
			intent.setData(Uri.fromFile(newFile));
			Logger.debug("PhotoViewer", "new file url = " + Uri.fromFile(newFile).toString());
			activity.sendBroadcast(intent);
		}
		return renamed;
	}

	public static void showToast(Context context, int resId) {
		// Resource ids of 0 or below are ignored, so callers can pass 0 for no message.
		if (resId > 0) {
			Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String url = getIntent().getStringExtra("com.duowan.mobile.KEY_IMAGES");
		setContentView(R.layout.activity_im_photo_view);

		ImageViewTouch ivtImage = (ImageViewTouch) findViewById(R.id.ivt_image);
		ivtImage.setImageTouchListener(new ImageTouchListener(this));
		ivtImage.setDisplayMode(ImageViewTouchBase.DisplayMode.FIT_TO_SCREEN);
		Image.load(ivtImage, url);
		findViewById(R.id.iv_save_image).setOnClickListener(new SaveImageClickListener(this, ivtImage, url));
	}
}
