/*
 * Implements the loader's listener for the image activity. Failure shows a toast, and the cancel
 * check follows the activity's finishing state. Start, completion and cancellation need nothing.
 */
package com.yy.medical.consult;

import android.graphics.Bitmap;
import android.view.View;

import com.yy.a.widget.b.b.a.FailReason;
import com.yy.a.widget.b.b.a.ImageLoadingListener;
import com.yy.ui.widget.ToastUtil;
import com.yy.medical.R;

/** Tells the user when the picture cannot be shown, and drops it once the viewer is closing. */
final class ConsultImageLoadListener implements ImageLoadingListener {
    final ConsultImageActivity activity;

    ConsultImageLoadListener(ConsultImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Only failure tells the user; completion is left to the loader's own display.
        ToastUtil.show(activity, R.string.consult_image_failed);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public boolean isDisplayCancel(String imageUri, View view) {
        // True from the moment finish has been called on the activity.
        return activity.isFinishing();
    }
}
