/*
 * Base activity for choosing photos. onCreate launches the picker a subclass builds.
 * onActivityResult parses the returned paths and hands the first non-empty one to a LoadPhotoTask,
 * first setting up a crop view when cropping is on. Confirming either saves the crop and starts
 * the portrait upload, whose outcome arrives in onUpdateHdLogo, or returns the selected paths at
 * once. Resized temp sources collected in tempFiles are deleted on confirm and on cancel.
 */
package com.yy.medical.widget.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.duowan.mobile.utils.StringUtils;
import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.util.TimeUtils;
import com.yy.a.appmodel.util.YYFileUtils;
import com.yy.a.appmodel.util.YYImageUtils;
import com.yy.a.widget.cropper.CropImageView;
import com.yy.base.util.log.DebugLog;
import com.yy.medical.R;
import com.yy.medical.util.DialogUtilEx;
import com.yy.medical.widget.dialog.Dialogs;
import com.yy.medical.widget.fragment.BaseFragmentActivity;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.callback.SelfInfoCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public abstract class BasePhotoActivity extends BaseFragmentActivity implements SelfInfoCallback.HdLogo
{

    protected abstract Intent createPickerIntent(int i);

    protected abstract int getRequestCode();

    protected abstract ArrayList parseSelection(Intent intent);

    CropImageView cropImageView;
    boolean canCrop;
    View progressView;
    /**
     * Rotation in degrees applied while resizing; 0 or below skips the rotation matrix.
     */
    int rotation;
    /**
     * confirmSelection acts only when this holds a non-null value.
     */
    AtomicReference pendingSelection;
    ArrayList selectedImages;
    /**
     * Source files that were themselves temp files and were resized; deleteTempFiles removes them.
     */
    List tempFiles;
    /**
     * Stays -1 unless the launching intent carries multi_selection_max_count; onCreate passes it
     * to createPickerIntent.
     */
    private int maxSelectionCount;
    /**
     * Set true in the constructor and not changed in this class. It gates both the portrait
     * refresh and the failure dialog in onUpdateHdLogo.
     */
    private boolean refreshPortraitOnSuccess;
    private int selectionParam;

    public BasePhotoActivity()
    {
        pendingSelection = new AtomicReference();
        tempFiles = new ArrayList();
        rotation = 0;
        maxSelectionCount = -1;
        refreshPortraitOnSuccess = true;
        selectionParam = -1;
    }

    // Scales a large image down (and rotates it) into a temp file, returning the path to use
    static String resizeImageIfNeeded(BasePhotoActivity activity, String s)
    {
        Rect rect = YYImageUtils.decodeBmpSize(s);
        // Only images wider or taller than 800 px are rewritten: 1200x600 is, 800x800 is not.
        if (rect.width() > 800 || rect.height() > 800)
        {
            String s1;
            // A temp-file source is queued for deletion, and its output gets a resize_ prefix so
            // the two names differ.
            if (YYFileUtils.isTempFile(activity, s))
            {
                activity.tempFiles.add(new File(s));
                s1 = "resize_" + YYFileUtils.getFileName(s);
            } else
            {
                s1 = YYFileUtils.getFileName(s);
            }
            File file = YYFileUtils.getTempFile(activity, s1);
            // Clears any earlier file at the output name before writing.
            file.delete();
            Matrix matrix = null;
            if (activity.rotation > 0)
            {
                matrix = new Matrix();
                matrix.postRotate(activity.rotation);
            }
            // Passes 400 and 800 as the size arguments. If resizing fails, the original path is
            // returned unchanged.
            if (YYImageUtils.resizeAndRotateImage(s, file.getPath(), 400, 800, matrix))
                s = file.getPath();
        }
        return s;
    }

    static String getLocalImagePath(String s)
    {
        return YYFileUtils.getYYImageFileLocalPath(s);
    }

    // Uploads the cropped portrait, or returns the selected paths when cropping is off
    static void confirmSelection(BasePhotoActivity activity)
    {
        activity.deleteTempFiles();
        if (activity.pendingSelection.get() != null)
        {
            if (activity.canCrop)
            {
                Bitmap bitmap = activity.cropImageView.a();
                if (bitmap != null)
                {
                    // The current second in the name keeps successive crop files apart, unless two
                    // crops happen within the same second.
                    int i = TimeUtils.curSec();
                    File file = YYFileUtils.getTempFile(activity.getActivity(), "photo_clip_temp" + i + ".jpg");
                    activity.saveBitmap(bitmap, file.getPath());
                    // This branch does not finish. onUpdateHdLogo hides the progress view and
                    // finishes on status 200.
                    SelfInfoModel.updateHdLogo(file.getPath());
                    activity.progressView.setVisibility(View.VISIBLE);
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(file.getPath()));
                    activity.setResult(Activity.RESULT_OK, intent);
                }
            } else
            {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("selectedImages", activity.selectedImages);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }

    protected void onCreate(Bundle bundle)
    {
        // Extras are read before super.onCreate. can_crop defaults to true.
        canCrop = getIntent().getBooleanExtra("can_crop", true);
        maxSelectionCount = getIntent().getIntExtra("multi_selection_max_count", -1);//选择图片的最大个数
        super.onCreate(bundle);
        try
        {
            startActivityForResult(createPickerIntent(maxSelectionCount), getRequestCode());
        } catch (Exception exception)
        {
            // A failure to launch the picker is only logged; the activity stays open and sets no
            // content here.
            DebugLog.e(this, "selectPhoto fail", exception);
        }
    }

    protected void onActivityResult(int i, int j, Intent intent)
    {
        if (getRequestCode() == i)
        {
            // -1 is Activity.RESULT_OK. Any other result code cancels, which deletes temp files
            // and finishes with result 0.
            if (j != -1)
            {
                cancelSelection();
            } else
            {
                if (canCrop)
                {
                    // Only the crop mode sets a layout here: the ok button leads to
                    // ConfirmClickListener and the cancel button to ReloadClickListener.
                    setContentView(R.layout.activity_cropper);
                    cropImageView = (CropImageView) findViewById(R.id.civ_preview);
                    cropImageView.c();
                    cropImageView.b();
                    progressView = findViewById(R.id.progress);
                    findViewById(R.id.btn_ok).setOnClickListener(new ConfirmClickListener(this));
                    findViewById(R.id.btn_cancel).setOnClickListener(new ReloadClickListener(this));
                }
                selectedImages = parseSelection(intent);
                if (selectedImages != null)
                {
                    String s;
                    // The loop returns after starting one task, so only the first non-empty path
                    // is loaded. A null list or all-empty paths start nothing.
                    for (Iterator iterator = selectedImages.iterator(); iterator.hasNext(); )
                    {
                        s = (String) iterator.next();
                        if (StringUtils.isEmpty(s))
                            continue;
                        LoadPhotoTask loadphototask = new LoadPhotoTask(this);
                        loadphototask.execute(new String[]
                        {
                                s
                        });
                        return;
                    }
                }
            }
        }
    }

    protected void onPause()
    {
        super.onPause();
    }

    public void onUpdateHdLogo(long l, String s)
    {
        DebugLog.e(this, "portrait to upload result = %d.", Long.valueOf(l));
        progressView.setVisibility(View.GONE);
        // Status 200 counts as success.
        if (200L == l)
        {
            if (refreshPortraitOnSuccess)
            {
                // When the activity is paused, this returns without refreshing portraits and
                // without finishing.
                if (isPaused())
                    return;
                YYAppModel.INSTANCE.imModel().queryUserPortraits(new long[]
                        {
                                SelfInfoModel.uid()
                        });
            }
            finish();
        } else
        {
            // On failure the activity stays open. The dialog appears only while not paused.
            if (refreshPortraitOnSuccess && !isPaused())
            {
                Dialogs.TipDialogFragment tipdialogfragment = new Dialogs.TipDialogFragment();
                tipdialogfragment.setTitle(getString(R.string.str_upload_portrait_failed));
                tipdialogfragment.setConfirmButton(R.string.enter, new DialogDismissClickListener(this));
                DialogUtilEx.INSTANCE().show(tipdialogfragment);
            }
            return;
        }
    }

    /**
     * Bitmaps over 800 px on either side are first scaled through resizeBitmap with 800, then
     * written at quality 70. Returns false for a null bitmap or when writing throws.
     */
    final boolean saveBitmap(Bitmap bitmap, String s)
    {
        boolean flag = true;
        if (bitmap != null)
        {
            int i = bitmap.getWidth();
            int j = bitmap.getHeight();
            if (i > 800 || j > 800)
            {
                DebugLog.log(this, "resizeBitmap %d", Integer.valueOf(800));
                bitmap = YYImageUtils.resizeBitmap(bitmap, 800, false);
            }
            try
            {
                YYFileUtils yyfileutils = YYFileUtils.createFile(s);
                yyfileutils.write(bitmap, 70);
                yyfileutils.close();
            } catch (Exception e)
            {
                DebugLog.log(this, e);
                flag = false;
            }
            return flag;
        }
        return false;
    }

    public final void cancelSelection()
    {
        deleteTempFiles();
        // 0 is Activity.RESULT_CANCELED.
        setResult(0);
        finish();
    }

    final void deleteTempFiles()
    {
        // The list is not cleared, so a later call tries the same files again.
        for (File file : (List<File>) tempFiles)
            file.delete();
    }
}
