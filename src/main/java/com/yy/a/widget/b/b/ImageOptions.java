/*
 * Holds the display settings UrlImageLoader reads for each load, filled in through the nested
 * Builder. The Builder writes straight into one ImageOptions, and build() returns that same
 * object, so calls made on the Builder after build() change options already handed out, and a
 * second build() returns the same instance. The loader keys its memory cache by this object's
 * identity, so equal settings from two separate builds are cached apart.
 */
package com.yy.a.widget.b.b;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * How images are shown: the drawables for loading, an empty uri and a failure (0 for none),
 * whether they are cached in memory and on disk, the cache folder, the bitmap config and the
 * processing steps, in order. Built with Builder.
 */
public final class ImageOptions {
    int loadingRes;
    int emptyRes;
    int failRes;
    boolean cacheInMemory;
    boolean cacheOnDisk;
    /**
     * Unless the Builder sets otherwise, images go to a misc cache subfolder and decode as
     * ARGB_8888.
     */
    String folder = "misc";
    Bitmap.Config config = Bitmap.Config.ARGB_8888;
    /**
     * Applied in insertion order, each step taking the previous step's output.
     */
    final List<com.yy.a.widget.b.b.e.BitmapProcessor> processors = new ArrayList<com.yy.a.widget.b.b.e.BitmapProcessor>();

    private ImageOptions() {
    }

    public static final class Builder {
        private final ImageOptions options = new ImageOptions();

        /** The drawable shown while loading. */
        public Builder showImageOnLoading(int resId) {
            options.loadingRes = resId;
            return this;
        }

        /** The drawable shown for an empty uri. */
        public Builder showImageForEmptyUri(int resId) {
            options.emptyRes = resId;
            return this;
        }

        /** The drawable shown when the load fails. */
        public Builder showImageOnFail(int resId) {
            options.failRes = resId;
            return this;
        }

        /** Keeps loaded images in memory. */
        public Builder cacheInMemory() {
            options.cacheInMemory = true;
            return this;
        }

        /** Keeps downloaded images on disk. */
        public Builder cacheOnDisk() {
            options.cacheOnDisk = true;
            return this;
        }

        /** The disk cache folder. */
        public Builder cacheFolder(String folder) {
            options.folder = folder;
            return this;
        }

        /** Adds a processing step after the ones already added. */
        public Builder addProcessor(com.yy.a.widget.b.b.e.BitmapProcessor processor) {
            options.processors.add(processor);
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config config) {
            options.config = config;
            return this;
        }

        /** Builds the options. */
        public ImageOptions build() {
            return options;
        }
    }
}
