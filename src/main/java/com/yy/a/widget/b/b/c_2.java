package com.yy.a.widget.b.b;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * How images are shown: the drawables for loading, an empty uri and a failure (0 for none),
 * whether they are cached in memory and on disk, the cache folder, the bitmap config and the
 * processing steps, in order. Built with a_2.
 */
public final class c_2 {
    int loadingRes;
    int emptyRes;
    int failRes;
    boolean cacheInMemory;
    boolean cacheOnDisk;
    String folder = "misc";
    Bitmap.Config config = Bitmap.Config.ARGB_8888;
    final List<com.yy.a.widget.b.b.e.BitmapProcessor> processors = new ArrayList<com.yy.a.widget.b.b.e.BitmapProcessor>();

    private c_2() {
    }

    public static final class a_2 {
        private final c_2 options = new c_2();

        /** The drawable shown while loading. */
        public a_2 a(int resId) {
            options.loadingRes = resId;
            return this;
        }

        /** The drawable shown for an empty uri. */
        public a_2 b(int resId) {
            options.emptyRes = resId;
            return this;
        }

        /** The drawable shown when the load fails. */
        public a_2 c(int resId) {
            options.failRes = resId;
            return this;
        }

        /** Keeps loaded images in memory. */
        public a_2 a() {
            options.cacheInMemory = true;
            return this;
        }

        /** Keeps downloaded images on disk. */
        public a_2 b() {
            options.cacheOnDisk = true;
            return this;
        }

        /** The disk cache folder. */
        public a_2 a(String folder) {
            options.folder = folder;
            return this;
        }

        /** Adds a processing step after the ones already added. */
        public a_2 a(com.yy.a.widget.b.b.e.BitmapProcessor processor) {
            options.processors.add(processor);
            return this;
        }

        public a_2 a(Bitmap.Config config) {
            options.config = config;
            return this;
        }

        /** Builds the options. */
        public c_2 c() {
            return options;
        }
    }
}
