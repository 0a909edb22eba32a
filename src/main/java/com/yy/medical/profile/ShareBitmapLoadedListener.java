/*
 * Continues a Weibo share once the thumbnail has loaded: the bitmap is stored on Share2Weibo as
 * thumbnail, and share() is then called with it.
 */
package com.yy.medical.profile;

import android.graphics.Bitmap;

import com.yy.a.appmodel.util.YYImageUtils;

final class ShareBitmapLoadedListener implements YYImageUtils.IBitmapLoaded {
    final Share2Weibo share;

    ShareBitmapLoadedListener(Share2Weibo share2Weibo) {
        this.share = share2Weibo;
    }

    @Override // com.yy.a.appmodel.util.YYImageUtils.IBitmapLoaded
    public final void onBitmapLoaded(Bitmap bitmap) {
        this.share.thumbnail = bitmap;
        this.share.share();
    }
}
