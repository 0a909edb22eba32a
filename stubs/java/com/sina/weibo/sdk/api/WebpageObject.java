package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the Weibo SDK's web page content of a post: a is the link, c its identifier, d the
 * title, e the description, g the text shown with it; a(Bitmap) keeps the thumbnail as PNG bytes.
 */
public class WebpageObject {
    public String a;

    public String c;

    public String d;

    public String e;

    public String g;

    public byte[] thumbData;

    public final void a(Bitmap thumb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
        thumbData = out.toByteArray();
    }
}
