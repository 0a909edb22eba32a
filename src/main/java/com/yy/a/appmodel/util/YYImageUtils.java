/*
 * Image helpers built on BitmapFactory and Matrix. decodeBmpSize reads only the bounds, and
 * isImage, decodeBySize and resizeAndRotateImage all start from it. The last two pick a
 * power-of-two inSampleSize through sampleSize so that the decode stays small, and
 * resizeAndRotateImage then finishes the exact scale with a Matrix. loadImage decodes on a new
 * thread for each call and posts the result to the main looper.
 */
package com.yy.a.appmodel.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Decoding, scaling and loading of images.
 */
public class YYImageUtils {

    public interface IBitmapLoaded {
        /**
         * On the main thread; null when the image could not be loaded.
         */
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * True when the file decodes as an image of some size.
     */
    public static boolean isImage(String path) {
        if (path == null) {
            return false;
        }
        Rect size = decodeBmpSize(path);
        return size.width() > 0 && size.height() > 0;
    }

    /**
     * The image's size read from its header, without decoding the pixels; empty when it is no
     * image.
     */
    public static Rect decodeBmpSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // outWidth and outHeight are -1 when the header cannot be read, so the max with 0 gives an
        // empty Rect rather than negative sizes.
        return new Rect(0, 0, Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }

    /**
     * Decodes the file at a power-of-two reduction that keeps its width at least width.
     */
    public static Bitmap decodeBySize(String path, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A width of 0 or less keeps sample 1, a full-size decode; e.g. a 1000 px wide image with
        // width 300 gets sample 2 and decodes at 500 px.
        options.inSampleSize = sampleSize(decodeBmpSize(path).width(), width);
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Scales the image down so its longer side is at most maxSide, unless that would take its
     * shorter side below minSide, applies matrix (a rotation) when given, and writes it to dst as
     * JPEG. False when src is no image or dst cannot be written.
     */
    public static boolean resizeAndRotateImage(String src, String dst, int minSide, int maxSide, Matrix matrix) {
        Rect size = decodeBmpSize(src);
        int longSide = Math.max(size.width(), size.height());
        int shortSide = Math.min(size.width(), size.height());
        if (shortSide <= 0) {
            return false;
        }
        // scale never exceeds 1, so images are never enlarged; e.g. 4000x1000 with maxSide 1280
        // and minSide 640 gives max(0.32, 0.64) = 0.64, so the short side stays 640 and the long
        // side becomes 2560.
        float scale = Math.min(1f, Math.max((float) maxSide / longSide, (float) minSide / shortSide));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(longSide, (int) (longSide * scale));
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap == null) {
            return false;
        }
        Matrix transform = new Matrix();
        // rest is the scale still needed after sampling, taken from the decoded bitmap's real
        // size, so the output long side is longSide * scale whatever sample the decoder used.
        float rest = longSide * scale / Math.max(bitmap.getWidth(), bitmap.getHeight());
        transform.postScale(rest, rest);
        if (matrix != null) {
            // postConcat applies the caller's matrix after the scale, so a rotation turns the
            // already scaled image.
            transform.postConcat(matrix);
        }
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), transform, true);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                return result.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Scales the bitmap so its longer side is maxSide, keeping its proportions.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int maxSide, boolean filter) {
        float scale = (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), filter);
    }

    /**
     * Loads the image at an http(s) URL or a file path in the background.
     */
    public static void loadImage(final String uri, final IBitmapLoaded listener) {
        // The Handler is made on the calling thread but bound to the main looper, so the listener
        // always runs on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    if (uri.startsWith("http://") || uri.startsWith("https://")) {
                        InputStream in = new URL(uri).openStream();
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                    } else {
                        bitmap = BitmapFactory.decodeFile(uri);
                    }
                } catch (Exception e) {
                    bitmap = null;
                }
                final Bitmap loaded = bitmap;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBitmapLoaded(loaded);
                    }
                });
            }
        }).start();
    }

    private static int sampleSize(int size, int wanted) {
        int sample = 1;
        // Doubles while halving once more still leaves at least wanted pixels; e.g. size 1000 and
        // wanted 200: 2 gives 500, 4 gives 250, 8 would give 125, so the result is 4.
        while (wanted > 0 && size / (sample * 2) >= wanted) {
            sample *= 2;
        }
        return sample;
    }
}
