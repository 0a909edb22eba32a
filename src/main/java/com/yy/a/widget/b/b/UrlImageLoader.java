/*
 * Everything up to the memory-cache check runs on the caller's thread, so empty uris and cache
 * hits are reported before displayImage returns. Misses go to a pool of three daemon workers that
 * share one pause flag; each worker calls read, decodes, runs the processors and posts show to the
 * main thread. pending ties each view to its newest uri across these threads, and the memory cache
 * is bounded by bitmap bytes.
 */
package com.yy.a.widget.b.b;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.duowan.mobile.utils.FileUtils;
import com.yy.a.widget.b.b.a.FailReason;
import com.yy.a.widget.b.b.a.ImageAware;
import com.yy.a.widget.imageloader.cache.disk.naming.Md5FileNameGenerator;
import com.yy.a.widget.imageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The image loader. An image is read from an http(s) url or a local file path on a worker thread,
 * decoded with the options' config, run through the options' processing steps, cached as the
 * options say, and shown on the main thread, unless the view was given another uri meanwhile or
 * the listener cancels. pause() holds the workers (while a list flings), resume() lets them go on.
 */
public enum UrlImageLoader {
    INSTANCE;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService workers = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable task) {
            Thread thread = new Thread(task, "image-loader");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * The budget is an eighth of the heap limit in bytes, and sizeOf counts row bytes times
     * height, so both use the same unit; e.g. a 256 MB heap allows 32 MB of bitmaps.
     */
    private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getRowBytes() * value.getHeight();
        }
    };
    /** The uri each view was last given; a finished load shows only if it is still that uri. */
    private final Map<View, String> pending = new WeakHashMap<View, String>();
    private final Object pauseLock = new Object();
    /**
     * paused is read and written only under pauseLock; waitIfPaused waits on that lock and resume
     * wakes every waiter.
     */
    private boolean paused;

    /** displayImage into an ImageView. */
    public void displayImage(String uri, ImageView imageView, ImageOptions options) {
        displayImage(uri, imageView, options, null);
    }

    public void displayImage(String uri, ImageView imageView, ImageOptions options, com.yy.a.widget.b.b.a.ImageLoadingListener listener) {
        // Each call wraps the ImageView in a new ViewAware, but pending is keyed by the ImageView
        // itself, so repeated calls for one view still replace each other.
        displayImage(uri, new ViewAware(imageView), options, listener);
    }

    /** loadImage with no view: the listener gets the bitmap. */
    public void loadImage(String uri, ImageOptions options, com.yy.a.widget.b.b.a.ImageLoadingListener listener) {
        // With no target, no view is recorded in pending, no drawables are set and no disk cache
        // is used, since cacheDir needs a view's context.
        displayImage(uri, (ImageAware) null, options, listener);
    }

    /** Shows a local file, by its path. */
    public void displayFile(String filePath, ImageView imageView, ImageOptions options) {
        displayImage(filePath, imageView, options, null);
    }

    public void displayImage(final String uri, final ImageAware target, final ImageOptions options,
            final com.yy.a.widget.b.b.a.ImageLoadingListener listener) {
        // The view is recorded before anything else, so an older load still running for the same
        // view is seen as stale when it finishes.
        final View view = target == null ? null : target.getWrappedView();
        if (view != null) {
            synchronized (pending) {
                pending.put(view, uri);
            }
        }
        if (listener != null) {
            listener.onLoadingStarted(uri, view);
        }
        // A null or blank uri never reaches the workers; it completes at once with a null bitmap.
        if (uri == null || uri.trim().length() == 0) {
            if (target != null && options.emptyRes != 0) {
                target.setImageResource(options.emptyRes);
            }
            if (listener != null) {
                listener.onLoadingComplete(uri, view, null);
            }
            return;
        }
        // The key pairs the uri with the options object's identity, so the same uri loaded with
        // two option objects, e.g. round and grey portraits, is cached as two bitmaps.
        final String key = uri + "@" + System.identityHashCode(options);
        Bitmap cached = memory.get(key);
        if (cached != null) {
            if (target != null) {
                target.setImageBitmap(cached);
            }
            if (listener != null) {
                listener.onLoadingComplete(uri, view, cached);
            }
            return;
        }
        if (target != null && options.loadingRes != 0) {
            target.setImageResource(options.loadingRes);
        }
        // Disk caching needs a view for its Context; the folder named by options.folder sits under
        // the app's cache directory.
        final File cacheDir = view == null || !options.cacheOnDisk ? null
                : new File(StorageUtils.getCacheDirectory(view.getContext()), options.folder);
        workers.execute(new Runnable() {
            @Override
            public void run() {
                // The wait comes before any reading, so pause holds jobs that have not started,
                // not ones already downloading.
                waitIfPaused();
                FailReason.FailType failure = null;
                Bitmap bitmap = null;
                try {
                    byte[] bytes = read(uri, cacheDir);
                    BitmapFactory.Options decode = new BitmapFactory.Options();
                    decode.inPreferredConfig = options.config;
                    // decodeByteArray returns null for bytes that are not an image, which becomes
                    // DECODING_ERROR; processors run only on a decoded bitmap, and the bitmap
                    // cached is the processed one.
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, decode);
                    if (bitmap == null) {
                        failure = FailReason.FailType.DECODING_ERROR;
                    } else {
                        for (com.yy.a.widget.b.b.e.BitmapProcessor processor : options.processors) {
                            bitmap = processor.process(bitmap);
                        }
                        if (options.cacheInMemory) {
                            memory.put(key, bitmap);
                        }
                    }
                } catch (ConnectException e) {
                    // ConnectException and UnknownHostException are subclasses of IOException, so
                    // they are caught first to be reported as NETWORK_DENIED.
                    failure = FailReason.FailType.NETWORK_DENIED;
                } catch (UnknownHostException e) {
                    failure = FailReason.FailType.NETWORK_DENIED;
                } catch (IOException e) {
                    failure = FailReason.FailType.IO_ERROR;
                }
                final FailReason.FailType failed = failure;
                final Bitmap loaded = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        show(uri, target, view, options, listener, loaded, failed);
                    }
                });
            }
        });
    }

    void show(String uri, ImageAware target, View view, ImageOptions options, com.yy.a.widget.b.b.a.ImageLoadingListener listener,
            Bitmap bitmap, FailReason.FailType failure) {
        boolean stale;
        synchronized (pending) {
            // Stale means the view has since been given another uri; loads without a view are
            // never stale.
            stale = view != null && !uri.equals(pending.get(view));
        }
        // Cancellation wins over failure: a stale or cancelled load reports only
        // onLoadingCancelled, even if it failed.
        if (stale || (listener != null && listener.isDisplayCancel(uri, view))) {
            if (listener != null) {
                listener.onLoadingCancelled(uri, view);
            }
            return;
        }
        if (failure != null) {
            if (target != null && options.failRes != 0) {
                target.setImageResource(options.failRes);
            }
            if (listener != null) {
                listener.onLoadingFailed(uri, view, new FailReason(failure));
            }
            return;
        }
        if (target != null) {
            target.setImageBitmap(bitmap);
        }
        if (listener != null) {
            listener.onLoadingComplete(uri, view, bitmap);
        }
    }

    static byte[] read(String uri, File cacheDir) throws IOException {
        if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
            return FileUtils.readAll(new FileInputStream(uri.startsWith("file://") ? uri.substring(7) : uri));
        }
        // The cache file is named from the uri by Md5FileNameGenerator, so a later load of the
        // same uri into the same folder reads it without a request.
        File cached = cacheDir == null ? null : new File(cacheDir, new Md5FileNameGenerator().generate(uri));
        if (cached != null && cached.isFile()) {
            return FileUtils.readAll(new FileInputStream(cached));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        try {
            // Any status other than 200 is thrown as an IOException, reported as IO_ERROR, and
            // nothing is cached.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + uri);
            }
            byte[] bytes = FileUtils.readAll(connection.getInputStream());
            // The file is written only after the whole body is read, and a folder that cannot be
            // made just skips caching; a write error throws, so the load fails even though the
            // bytes were read.
            if (cached != null && (cacheDir.isDirectory() || cacheDir.mkdirs())) {
                FileOutputStream out = new FileOutputStream(cached);
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            }
            return bytes;
        } finally {
            // disconnect runs on every path, including the non-200 throw.
            connection.disconnect();
        }
    }

    void waitIfPaused() {
        synchronized (pauseLock) {
            while (paused) {
                try {
                    pauseLock.wait();
                } catch (InterruptedException e) {
                    // An interrupt ends the wait, and the job goes on loading while still paused.
                    return;
                }
            }
        }
    }

    /** Forgets the pictures kept in memory; the disk cache is left as it is. */
    public void clearMemoryCache() {
        memory.evictAll();
    }

    /** Holds new loads until resume(). */
    public void pause() {
        synchronized (pauseLock) {
            paused = true;
        }
    }

    public void resume() {
        synchronized (pauseLock) {
            paused = false;
            pauseLock.notifyAll();
        }
    }

    /** An ImageView as a load target. */
    static final class ViewAware implements ImageAware {
        private final ImageView imageView;

        ViewAware(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public View getWrappedView() {
            return imageView;
        }

        @Override
        public void setImageBitmap(Bitmap bitmap) {
            imageView.setImageBitmap(bitmap);
        }

        @Override
        public void setImageResource(int resId) {
            imageView.setImageResource(resId);
        }
    }
}
