/*
 * Works through a LoginPortraitView's queue of portrait URLs with the image loader. On a finished,
 * failed or cancelled load, the URL is taken out of pendingUrls and the first URL still queued is
 * loaded into the view's imageView, so the queue drains in order. A success stores the loaded
 * bitmap through setPortraitBitmap, while a failure stores null for that URL.
 */
package com.yy.medical.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.yy.base.util.log.DebugLog;
import com.yy.medical.util.Image;
import com.yy.a.widget.b.b.a.FailReason;
import com.yy.a.widget.b.b.a.ImageLoadingListener;

final class PortraitImageLoadListener implements ImageLoadingListener {
    final LoginPortraitView portraitView;

    PortraitImageLoadListener(final LoginPortraitView portraitView) {
        this.portraitView = portraitView;
    }

    private void showNextPortrait(final String imageUri) {
        // The URL is removed only if it is still queued. After that, loading continues only while
        // something remains in the queue.
        if (portraitView.pendingUrls.contains(imageUri)) {
            portraitView.pendingUrls.remove(imageUri);
        }

        if (!portraitView.pendingUrls.isEmpty()) {
            Image.loadPortraitImage(portraitView.pendingUrls.get(0), portraitView.imageView);
        }
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        DebugLog.error(this, "LoginPortraitView Load bitmap failed %s, %s", failReason.getType().toString(), imageUri);
        // Storing a null bitmap records the failed URL before the next load starts.
        LoginPortraitView.setPortraitBitmap(portraitView, imageUri, null);
        showNextPortrait(imageUri);
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        DebugLog.info(this, "LoginPortraitView Load bitmap successfully, %s", imageUri);
        LoginPortraitView.setPortraitBitmap(portraitView, imageUri, loadedImage);
        showNextPortrait(imageUri);
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
        DebugLog.error(this, "LoginPortraitView Load bitmap canceled, %s", imageUri);
        // A cancelled URL moves to the back of the queue. With [a, b] and a cancelled, a is
        // removed and b loads, then the queue becomes [b, a] and the head is requested again. With
        // [a] alone, the first call finds the queue empty, and the second call loads a again.
        showNextPortrait(imageUri);
        portraitView.pendingUrls.add(imageUri);
        showNextPortrait("");
    }

    @Override
    public final boolean isDisplayCancel(String imageUri, View view) {
        return false;
    }
}
