/*
 * Zoomable full-screen viewer for one image path from the launching intent. A single tap goes to
 * SingleTapFinishListener, and the save button hands the view and path to SaveBitmapClickListener.
 * The static saveToGallery helper writes a bitmap into the media store under a timestamped file
 * name and reports whether the rename succeeded.
 */
package com.yy.medical.widget.photo;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.yy.ui.widget.ToastUtil;
import com.yy.a.widget.zoom.ImageViewTouch;
import com.yy.a.widget.zoom.ImageViewTouchBase;
import com.yy.base.util.log.DebugLog;
import com.yy.medical.R;
import com.yy.medical.util.Image;
import com.yy.medical.widget.fragment.BaseFragmentActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoViewerActivity extends BaseFragmentActivity
{

	public PhotoViewerActivity()
	{
	}

	// Inserts the bitmap into the media store, renames the file with a timestamp and triggers a media scan
	static boolean saveToGallery(PhotoViewerActivity activity, Bitmap bitmap, String s)
	{
		String s1 = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, s, "demo_plugin");
		Cursor cursor = activity.getContentResolver().query(Uri.parse(s1), null, null, null, null);
		// The stored file path is read only when the query returns exactly one row; otherwise s2
		// is null.
		String s2 = cursor.getCount() == 1 && cursor.moveToFirst()
				? cursor.getString(cursor.getColumnIndexOrThrow("_data")) : null;
		cursor.close();
		File file = new File(s2);
		// Quoted text is literal, so the name is demo_, then date and time digits to the second,
		// then .jpg.
		SimpleDateFormat simpledateformat = new SimpleDateFormat("'demo'_yyyyMMdd_HHmmss.'jpg'");
		String s3 = file.getParent() + File.separator + simpledateformat.format(new Date());
		File file1 = new File(s3);
		// The scan broadcast is sent only after a successful rename, and that rename result is
		// returned.
		boolean flag = file.renameTo(file1);
		if (flag)
		{
			Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
			intent.setData(Uri.fromFile(file1));
			DebugLog.logWithTag("Robin", "new file url = " + Uri.fromFile(file1).toString());
			activity.sendBroadcast(intent);
		}
		return flag;
	}

	public static void showToast(Context context, int i)
	{
		// Non-positive resource ids are ignored, so 0 can be passed to mean no message.
		if (i > 0)
			ToastUtil.showResource(context, i);
	}

	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		String s = getIntent().getStringExtra("com.duowan.mobile.KEY_IMAGES");
		setContentView(R.layout.activity_im_photo_view);
		ImageViewTouch imageviewtouch = (ImageViewTouch) findViewById(R.id.ivt_image);
		imageviewtouch.a(new SingleTapFinishListener(this));
		imageviewtouch.a(ImageViewTouchBase.a_2.FIT_TO_SCREEN);
		Image.load(imageviewtouch, s);
		findViewById(R.id.iv_save_image).setOnClickListener(new SaveBitmapClickListener(this, imageviewtouch, s));
	}
}
