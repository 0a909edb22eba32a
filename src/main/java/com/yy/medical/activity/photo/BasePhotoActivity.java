/*
 * Picks images through a subclass-defined picker, then either lets the user crop the first image
 * and uploads it as the HD portrait, or hands the chosen paths back to the caller. onCreate reads
 * the crop flag and selection limit and starts the picker. onActivityResult builds the crop screen
 * when needed and starts ResizeImageTask on the first non-empty path. confirmSelection saves and
 * uploads the crop or returns the list, and onUpdateHdLogo finishes or offers a retry once the
 * upload reports back.
 */
package com.yy.medical.activity.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.duowan.mobile.utils.Logger;
import com.duowan.mobile.utils.StringUtils;
import com.yy.a.appmodel.util.TimeUtils;
import com.yy.a.appmodel.util.YYFileUtils;
import com.yy.a.appmodel.util.YYImageUtils;
import com.yy.a.widget.cropper.CropImageView;
import com.yy.b.AppContextProvider;
import com.yy.medical.R;
import com.yy.medical.activity.BaseFragmentActivity;
import com.yy.medical.util.PhotoUploader;
import com.yy.medical.widget.dialog.Dialogs;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.callback.SelfInfoCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public abstract class BasePhotoActivity extends BaseFragmentActivity implements SelfInfoCallback.HdLogo {

	/**
	 * confirmSelection does nothing until this holds a value.
	 */
	AtomicReference pendingData = new AtomicReference();
	/**
	 * Files deleted by deleteTempFiles on confirm and on cancel; resizeImageIfNeeded adds temp-dir
	 * sources it has replaced.
	 */
	List tempFiles = new ArrayList();
	/**
	 * Rotation in degrees, applied only when greater than 0 and only to images large enough to be
	 * resized.
	 */
	int rotation = 0;
	/**
	 * Read from the launching intent and passed to createPickerIntent; it stays -1 when the extra
	 * is absent.
	 */
	private int maxSelectionCount = -1;
	/**
	 * Cleared in onPause when an uploader exists, so a later upload callback finishes without
	 * refreshing portraits or showing the retry dialog.
	 */
	private boolean active = true;

	CropImageView cropView;
	View progressView;
	private PhotoUploader uploader;

	/**
	 * From the can_crop extra, default true; chooses between crop-and-upload and returning the raw
	 * selection.
	 */
	boolean canCrop;
	ArrayList selectedImages;

	// Scales images larger than 800px (applying the rotation) into a temp file and returns the path to use.
	static String resizeImageIfNeeded(BasePhotoActivity activity, String path) {
		Rect rect = YYImageUtils.decodeBmpSize(path);
		if (rect.width() > 800 || rect.height() > 800) {
			String fileName;
			// A temp-dir source is queued for deletion and gets a resize_ prefix so the output
			// cannot overwrite it; other sources keep their own name inside the temp dir.
			if (YYFileUtils.isTempFile(activity, path)) {
				activity.tempFiles.add(new File(path));
				fileName = "resize_" + YYFileUtils.getFileName(path);
			} else {
				fileName = YYFileUtils.getFileName(path);
			}
			File tempFile = YYFileUtils.getTempFile(activity, fileName);
			// Removes any earlier output with the same name before writing.
			tempFile.delete();
			Matrix matrix = null;
			if (activity.rotation > 0) {
				matrix = new Matrix();
				matrix.postRotate(activity.rotation);
			}
			// Example: a 1200x600 image exceeds 800 in width and is scaled to fit 800x800; if
			// resizing fails, the original path is returned, as it is for images of 800x800 or
			// less.
			if (YYImageUtils.resizeAndRotateImage(path, tempFile.getPath(), 800, 800, matrix)) {
				path = tempFile.getPath();
			}
		}
		return path;
	}

	static String getLocalImagePath(String path) {
		return YYFileUtils.getYYImageFileLocalPath(path);
	}

	// Uploads the cropped portrait, or returns the selected images when cropping is off.
	static void confirmSelection(BasePhotoActivity activity) {
		activity.deleteTempFiles();
		if (activity.pendingData.get() != null) {
			if (activity.canCrop) {
				Bitmap bitmap = activity.cropView.getCroppedImage();
				if (bitmap != null) {
					// The seconds timestamp in the name keeps successive crops from reusing one
					// file.
					int curSec = TimeUtils.curSec();
					File tempFile = YYFileUtils.getTempFile(activity.getActivity(), "photo_clip_temp" + curSec + ".jpg");
					activity.saveBitmap(bitmap, tempFile.getPath());
					// This branch does not finish the activity; onUpdateHdLogo does that when the
					// upload result arrives, and the progress view stays up until then.
					SelfInfoModel.updateHdLogo(tempFile.getPath());
					activity.progressView.setVisibility(View.VISIBLE);
					Intent intent = new Intent();
					intent.setData(Uri.parse(tempFile.getPath()));
					activity.setResult(Activity.RESULT_OK, intent);
				}
			} else {
				Intent intent = new Intent();
				intent.putStringArrayListExtra("selectedImages", activity.selectedImages);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		canCrop = getIntent().getBooleanExtra("can_crop", true);
		maxSelectionCount = getIntent().getIntExtra("multi_selection_max_count", -1);
		super.onCreate(savedInstanceState);

		// The picker's result returns to onActivityResult under getRequestCode(); a failed launch
		// is only logged and leaves this activity open.
		try {
			startActivityForResult(createPickerIntent(maxSelectionCount), getRequestCode());
		} catch (Exception e) {
			Logger.error(this, "selectPhoto fail", e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (getRequestCode() == requestCode) {
			// Any non-OK result, such as backing out of the picker, cancels and finishes this
			// activity.
			if (resultCode != Activity.RESULT_OK) {
				cancel();
			} else {
				if (canCrop) {
					// The cropper layout is set up only when cropping is on; otherwise
					// confirmSelection returns selectedImages as they are.
					this.setContentView(R.layout.activity_cropper);
					cropView = (CropImageView) findViewById(R.id.civ_preview);
					this.cropView.setupCropWindow();
					this.cropView.setupCropOverlay();
					this.progressView = findViewById(R.id.progress);
					this.findViewById(R.id.btn_ok).setOnClickListener(new CropConfirmListener(this));
					findViewById(R.id.btn_cancel).setOnClickListener(new CropCancelListener(this));
				}

				selectedImages = getSelectedImages(data);
				if (selectedImages != null) {
					// only the first non-empty path is processed
					for (String p : (ArrayList<String>) selectedImages) {
						if(StringUtils.isEmpty(p))
							continue;
						new ResizeImageTask(this).execute(p);
						break;
					}
				}
			}
		}
	}

	/**
	 * Subclass hooks: the picker intent for a given limit, the path list read back from its
	 * result, and the request code that ties the two together.
	 */
	abstract protected Intent createPickerIntent(int limit);

	abstract protected ArrayList getSelectedImages(Intent data);

	abstract protected int getRequestCode();

	@Override
	protected void onPause() {
		super.onPause();

		// active is cleared before cancelling so the upload callback later skips its UI work.
		if (uploader != null) {
			active = false;
			cancel();
		}
	}

	@Override
	public void onUpdateHdLogo(long nResult, String url) {
		Logger.error(this, "portrait to upload result = %d.", nResult);
		progressView.setVisibility(View.GONE);
		// 200 means success: portraits are re-queried and the activity finishes, except while
		// still active but paused, where it returns without finishing.
		if (200L == nResult) {
			if (active) {
				if (isPaused()) {
					return;
				}
				AppContextProvider.INSTANCE.getUserModel().queryUserPortraits(new long[] { SelfInfoModel.uid() });
			}
			finish();
		} else {
			// A failure dialog appears only while active and not paused; its button is handled by
			// UploadRetryListener.
			if (active && !isPaused()) {
				Dialogs.TipDialogFragment dialog = new Dialogs.TipDialogFragment();
				dialog.setMessage(getString(R.string.str_upload_portrait_failed));
				dialog.setPositiveButton(R.string.enter, new UploadRetryListener(this));
				AppContextProvider.INSTANCE.getDialogManager().show(dialog);
			}
		}
	}

	final boolean saveBitmap(Bitmap bitmap, String filePath) {
		if (bitmap != null) {
			YYFileUtils file;
			int width =  bitmap.getWidth();
			int height =  bitmap.getHeight();
			// Example: a 1600x1200 bitmap exceeds 800 and is resized to size 800, then written at
			// quality 70; a null bitmap or any write exception returns false.
			int size = 800;
			if (width > size || height > size) {
				Logger.info(this, "resizeBitmap %d", size);
				bitmap = YYImageUtils.resizeBitmap(bitmap, size, false);
			}

			try {
				file = YYFileUtils.createFile(filePath);
				file.write(bitmap, 70);
				file.close();
			} catch (Exception e) {
				Logger.logException(this, e);
				return false;
			}
			return true;
		}
		return false;
	}

	public final void cancel() {
		// Queued temp files are removed before the canceled result is set and the activity
		// finishes.
		deleteTempFiles();
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	final void deleteTempFiles() {
		// Delete results are ignored and entries stay in the list, so a later call tries them
		// again.
		for (File file : (List<File>) tempFiles) {
			file.delete();
		}
	}

}
