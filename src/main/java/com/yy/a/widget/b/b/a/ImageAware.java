/*
 * UrlImageLoader sets drawables and bitmaps through these, and uses the wrapped view, when not
 * null, to tell stale loads apart.
 */
package com.yy.a.widget.b.b.a;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Where a loaded image goes: a view that can show a bitmap or a drawable resource.
 */
public interface ImageAware {
    View getWrappedView();

    void setImageBitmap(Bitmap bitmap);

    void setImageResource(int resId);
}
