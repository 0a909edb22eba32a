/*
 * A BitmapDrawable whose a() returns the bitmap it was built with, so the zoom view's picture can
 * be taken back out.
 */
package com.yy.a.widget.zoom.b;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A picture as the zoomable image view holds it; a() gives its bitmap back.
 */
public class ZoomBitmapDrawable extends BitmapDrawable {

    public ZoomBitmapDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }

    public Bitmap a() {
        return getBitmap();
    }
}
