/*
 * UrlImageLoader calls onLoadingStarted first, then at most one of complete, failed or cancelled;
 * empty uris and memory-cache hits complete before displayImage returns, and view may be null.
 */
package com.yy.a.widget.b.b.a;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Told how one image load goes. isDisplayCancel is asked just before the image is shown: true
 * drops it and reports the load as cancelled.
 */
public interface ImageLoadingListener {
    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, FailReason failReason);

    void onLoadingComplete(String imageUri, View view, Bitmap bitmap);

    void onLoadingCancelled(String imageUri, View view);

    boolean isDisplayCancel(String imageUri, View view);
}
