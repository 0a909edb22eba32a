package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the Weibo SDK's image content of a post: d is its title; b(Bitmap) keeps the image
 * as PNG bytes, so the bitmap may be recycled once it is set.
 */
public class ImageObject {
    public String d;

    public byte[] imageData;

    public final void b(Bitmap image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, out);
        imageData = out.toByteArray();
    }
}
