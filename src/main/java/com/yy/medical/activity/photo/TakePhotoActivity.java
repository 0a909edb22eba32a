/*
 * Camera variant of BasePhotoActivity. The capture intent tells the camera to write to a fixed
 * temp file; on return that file is checked and resized into the image cache under a name built
 * from its MD5, then reported as the only result.
 */
package com.yy.medical.activity.photo;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.yy.a.appmodel.bs2.Bs2ClientUtil;
import com.yy.a.appmodel.util.MD5FileUtil;
import com.yy.a.appmodel.util.YYFileUtils;
import com.yy.a.appmodel.util.YYImageUtils;
import com.yy.a.widget.image.storage.ImageStorage;
import com.yy.medical.util.RequestCode;

import java.io.File;
import java.util.ArrayList;

public class TakePhotoActivity extends BasePhotoActivity {
	
	@Override
	protected final int getRequestCode() {
		return RequestCode.PORTRAIT_CAMERA.ordinal();
	}

	@Override
	protected final Intent createPickerIntent(int selections) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File tmpFile = YYFileUtils.getTempFile(this,"picture_taker_temp.jpg");
		
		// Deleting the previous capture first keeps a leftover picture from an earlier capture
		// from being picked up again.
		tmpFile.delete();
		
		File dir = new File(YYFileUtils.getYYTempDir());
		
		if(!dir.exists()){
			// mkdir creates only the last directory level.
			dir.mkdir();
		}
		
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
			Uri.fromFile(tmpFile));
		intent.putExtra("multi_selection_max_count", selections);
		return intent;
	}
	
	@Override
	protected final ArrayList getSelectedImages(final Intent data) {
		ArrayList images = new ArrayList();
		
		String picturePath = YYFileUtils
				.getTempFile(this,"picture_taker_temp.jpg").getAbsolutePath();
		
		File source = new File(picturePath);
		
		if (YYImageUtils.isImage(source)) {
			// Naming by content MD5 plus the original extension means the same picture always maps
			// to the same cache file.
			String fileName = MD5FileUtil.getFileMd5(source.getAbsolutePath()) + "." + Bs2ClientUtil.getExtension(source.getName()); 
			String destination = ImageStorage.getCacheDir(getBaseContext()).getAbsolutePath() + "/" + fileName;
			
			boolean success = YYImageUtils.resizeAndRotateImage(source.getAbsolutePath(),destination, 400, 800, null);

			if (success) {
				images.add(destination);
			}
		}

		return images;
	}
}
