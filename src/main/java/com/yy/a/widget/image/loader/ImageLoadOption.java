/*
 * Holds a prebuilt ImageOptions value that ImageLoader passes to the image loader. The constructor
 * is private, so the two shared constants are the only instances. THUMBNAIL also decodes in
 * RGB_565 and runs each bitmap through a processor that shrinks it.
 */
package com.yy.a.widget.image.loader;

import android.graphics.Bitmap;

import com.yy.a.widget.b.b.ImageOptions;

/**
 * How ImageLoader shows a picture.
 */
public final class ImageLoadOption {
    /**
     * The longest side, in pixels, that a thumbnail may keep.
     */
    private static final int THUMBNAIL_SIDE = 240;

    /** The plain way: kept in memory, shown as decoded. */
    public static final ImageLoadOption DEFAULT = new ImageLoadOption(new ImageOptions.Builder().cacheInMemory().build());

    /** A small picture in a grid: scaled down to at most 240 pixels a side, kept in memory. */
    public static final ImageLoadOption THUMBNAIL = new ImageLoadOption(new ImageOptions.Builder().cacheInMemory().bitmapConfig(Bitmap.Config.RGB_565)
            .addProcessor(new com.yy.a.widget.b.b.e.BitmapProcessor() {
                @Override
                public Bitmap process(Bitmap bitmap) {
                    int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
                    // A picture that is already small enough is returned as is, with no new bitmap
                    // made.
                    if (longer <= THUMBNAIL_SIDE) {
                        return bitmap;
                    }
                    // Both sides shrink by the same ratio, and each stays at least 1 pixel. For
                    // example, 1000 by 500 becomes 240 by 120. Integer division rounds down.
                    return Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * THUMBNAIL_SIDE / longer),
                            Math.max(1, bitmap.getHeight() * THUMBNAIL_SIDE / longer), true);
                }
            }).build());

    final ImageOptions options;

    private ImageLoadOption(ImageOptions options) {
        this.options = options;
    }
}
