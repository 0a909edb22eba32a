/*
 * UrlImageLoader runs the options' processors in order, each receiving the previous output.
 */
package com.yy.a.widget.b.b.e;

import android.graphics.Bitmap;

/**
 * A step applied to a decoded image before it is cached and shown.
 */
public interface BitmapProcessor {
    Bitmap process(Bitmap bitmap);
}
