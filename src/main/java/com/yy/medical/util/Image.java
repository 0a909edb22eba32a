/*
 * Wraps the shared UrlImageLoader with a fixed set of ImageOptions, one per kind of picture
 * (portraits, forum, system, channel, live and message images), each naming its placeholder
 * drawables, cache folder and bitmap processors. Most options are built once in static fields, but
 * the two message options stay null until initMessageOptions is given a Context. Portrait loads
 * pass listeners that can tag the view with the uri in flight, clear the tag when done, and start
 * the same load again after a failure or a cancel. A string helper also swaps [dyimg] spans in
 * topic text for a replacement.
 */
package com.yy.medical.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.yy.a.widget.b.b.c.MessageBitmapProcessor;
import com.yy.a.widget.b.b.c.CircleBitmapProcessor;
import com.yy.a.widget.b.b.ImageOptions;
import com.yy.a.widget.b.b.UrlImageLoader;
import com.yy.a.widget.b.b.e.BitmapProcessor;
import com.yy.base.util.log.DebugLog;
import com.yy.medical.R;

public class Image {
    /**
     * Null until initMessageOptions runs; loadMessage and loadConsultMessageImage hand them to the
     * loader as they are.
     */
    private static ImageOptions message;
    private static ImageOptions consultMessage;

    /**
     * Must run before loadMessage or loadConsultMessageImage. Both options show the downloading
     * icon while loading and cache in memory and on disk; message images go to the head folder
     * through a processor built from the context, consult images to their own folder.
     */
    public static void initMessageOptions(Context context) {
        MessageBitmapProcessor messageProcessor = new MessageBitmapProcessor(context);
        message = new ImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_downloading)
                .cacheInMemory().cacheOnDisk()
                .cacheFolder("head").addProcessor(messageProcessor)
                .build();
        consultMessage = new ImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_downloading)
                .cacheInMemory().cacheOnDisk()
                .cacheFolder("consultMessage").addProcessor(new BitmapProcessor() {
                    @Override
                    public final Bitmap process(Bitmap bitmap) {
                        return bitmap;
                    }
                })
                .build();
    }

    public static void loadConsultMessageImage(String url, com.yy.a.widget.b.b.a.ImageAware imageAware, com.yy.a.widget.b.b.a.ImageLoadingListener listener) {
        UrlImageLoader.INSTANCE.displayImage(url, imageAware, consultMessage, listener);
    }

    public static String getFitWidth(ImageView imageView, String imageUrl) {
        if (imageUrl.startsWith("http://snapshot") && imageUrl.contains("?")) {
            int width = 240;
            if (imageUrl.contains("size=")) {
                // replaceAll reads its first argument as a regex, here the literal text size=%d,
                // so ...?size=%d becomes ...?size=240, while a URL holding a concrete value such
                // as size=120 comes back unchanged.
                return imageUrl.replaceAll("size=%d", "size=" + width);
            } else {
                return imageUrl + "&size=" + width;
            }
        }
        return imageUrl;
    }

    /**
     * No loading, empty or failure drawables are set; images cache in memory and in the misc disk
     * folder.
     */
    private static ImageOptions noStub = new ImageOptions.Builder()
            .cacheInMemory().cacheOnDisk()
            .cacheFolder("misc")
            .build();
    public static void load(ImageView imageView, String imageUrl) {
        // Trims surrounding whitespace first; a null imageUrl throws NullPointerException here.
        String url = imageUrl.trim();
        UrlImageLoader.INSTANCE.displayImage(url, imageView, noStub);
    }

    public static void load2(ImageView imageView, String imageUrl) {
        // Uses the base tag-verifying listener with verifyTag on, so the view is tagged with the
        // uri on start and the tag is cleared on completion.
        load(imageView, imageUrl, new ImageLoadingListener_VerifyTag(true));
    }

    public static void load(ImageView imageView, String imageUrl, com.yy.a.widget.b.b.a.ImageLoadingListener listener) {
        String url = imageUrl.trim();
        UrlImageLoader.INSTANCE.displayImage(url, imageView, noStub, listener);
    }

    /**
     * One circle processor instance is shared by every portrait option and the forum option.
     */
    private static BitmapProcessor portraitProcessor = new CircleBitmapProcessor();
    /**
     * The online portrait drawable covers loading, empty uri and failure; also used by
     * loadLocalPortrait, loadPortraitImage and the online branch of loadPortrait.
     */
    private static ImageOptions portraitOnline = new ImageOptions.Builder()
            .showImageOnLoading(R.drawable.def_portrait_online)
            .showImageForEmptyUri(R.drawable.def_portrait_online)
            .showImageOnFail(R.drawable.def_portrait_online)
            .cacheInMemory().cacheOnDisk()
            .cacheFolder("head").addProcessor(portraitProcessor)
            .build();

    public static void loadPortrait(ImageView imageView, String imageUrl) {
        loadPortraitWithDefault(imageView, imageUrl, false);
    }

    public static void loadPortraitWithDefault(ImageView imageView, String imageUrl, boolean verifyTag) {
        // The listener starts this same load again on a failure other than NETWORK_DENIED, and,
        // with verifyTag set, after a cancel while the view is still tagged with this uri.
        UrlImageLoader.INSTANCE.displayImage(imageUrl, imageView, portraitOnline, new ImageLoadingListener_LoadPortrait(verifyTag));
    }

    /**
     * Same head cache folder and circle crop as portraitOnline, but no placeholder drawables.
     */
    private static ImageOptions portraitNoDefault = new ImageOptions.Builder()
            .cacheInMemory().cacheOnDisk()
            .cacheFolder("head").addProcessor(portraitProcessor)
            .build();

    public static void loadPortraitNoDefault(ImageView imageView, String imageUrl) {
        loadPortraitNoDefault(imageView, imageUrl, false);
    }

    public static void loadPortraitNoDefault(ImageView imageView, String imageUrl, boolean verifyTag) {
        // Retries go back through this method, so they also use portraitNoDefault rather than the
        // online defaults.
        UrlImageLoader.INSTANCE.displayImage(imageUrl, imageView, portraitNoDefault, new ImageLoadingListener_LoadPortrait_NoDefault(verifyTag));
    }

    public static void loadLocalPortrait(ImageView imageView, String filePath) {
        // Reads from a local file path instead of a URL, with the online portrait options.
        UrlImageLoader.INSTANCE.displayFile(filePath, imageView, portraitOnline);
    }

    /**
     * Offline portraits use the offline drawable for all three states and add a grey processor on
     * top of the circle crop.
     */
    private static ImageOptions portraitOffline = new ImageOptions.Builder()
            .showImageOnLoading(R.drawable.def_portrait_offline)
            .showImageForEmptyUri(R.drawable.def_portrait_offline)
            .showImageOnFail(R.drawable.def_portrait_offline)
            .cacheInMemory().cacheOnDisk()
            .cacheFolder("head").addProcessor(portraitProcessor)
            .addProcessor(new com.yy.a.widget.b.b.c.GreyBitmapProcessor())
            .build();

    /**
     * Picks the options by the online flag; no listener is passed, so neither branch retries.
     */
    public static void loadPortrait(ImageView imageView, String imageUrl, boolean online) {
        if (online)
            UrlImageLoader.INSTANCE.displayImage(imageUrl, imageView, portraitOnline);
        else
            UrlImageLoader.INSTANCE.displayImage(imageUrl, imageView, portraitOffline);
    }

    /**
     * Loading and empty uri show the forum drawable, but a failure shows the online portrait
     * drawable; the head folder and circle crop are shared with portraits.
     */
    private static ImageOptions forum = new ImageOptions.Builder()
            .showImageOnLoading(R.drawable.def_forum_online)
            .showImageForEmptyUri(R.drawable.def_forum_online)
            .showImageOnFail(R.drawable.def_portrait_online)
            .cacheInMemory().cacheOnDisk()
            .cacheFolder("head").addProcessor(portraitProcessor)
            .build();

    public static void loadForum(ImageView imageView, String imageUrl) {
        UrlImageLoader.INSTANCE.displayImage(imageUrl, imageView, forum);
    }

    /**
     * RGB_565 stores two bytes per pixel and has no alpha channel, half the memory of ARGB_8888.
     */
    private static ImageOptions sys = new ImageOptions.Builder()
            .showImageOnLoading(R.drawable.sys_msg_icon)
            .showImageForEmptyUri(R.drawable.sys_msg_icon)
            .showImageOnFail(R.drawable.sys_msg_icon)
            .cacheInMemory().cacheOnDisk()
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheFolder("misc")
            .build();
    public static void loadSys(ImageView imageView, String imageUrl) {
        UrlImageLoader.INSTANCE.displayImage(imageUrl, imageView, sys);
    }

    /**
     * Channel icons get their own cache folder, RGB_565 and the channel drawable for all three
     * states.
     */
    private static ImageOptions channel = new ImageOptions.Builder()
            .showImageOnLoading(R.drawable.channel_icon_default)
            .showImageForEmptyUri(R.drawable.channel_icon_default)
            .showImageOnFail(R.drawable.channel_icon_default)
            .cacheInMemory().cacheOnDisk()
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheFolder("channel")
            .build();

    public static void loadChannel(ImageView imageView, String imageUrl) {
        UrlImageLoader.INSTANCE.displayImage(imageUrl, imageView, channel);
    }

    private static ImageOptions live = new ImageOptions.Builder()
            .showImageOnLoading(R.drawable.live_icon_default)
            .showImageForEmptyUri(R.drawable.live_icon_default)
            .showImageOnFail(R.drawable.live_icon_default)
            .cacheInMemory().cacheOnDisk()
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheFolder("misc")
            .build();

    public static void loadLive(ImageView imageView, String imageUrl) {
        // Rewrites snapshot URLs to request width 240 before loading, and logs the result.
        imageUrl = getFitWidth(imageView, imageUrl);
        DebugLog.log(Image.class, "getFitWidth %s", imageUrl);
        UrlImageLoader.INSTANCE.displayImage(imageUrl, imageView, live);
    }

    public static void loadMessage(String url, com.yy.a.widget.b.b.a.ImageAware imageAware, com.yy.a.widget.b.b.a.ImageLoadingListener listener) {
        UrlImageLoader.INSTANCE.displayImage(url, imageAware, message, listener);
    }

    public static void loadPortraitImage(String imageUrl, com.yy.a.widget.b.b.a.ImageLoadingListener listener) {
        // No view is passed, so the bitmap only reaches the listener; the online portrait options
        // still apply the circle crop.
        UrlImageLoader.INSTANCE.loadImage(imageUrl, portraitOnline, listener);
    }

    /**
     * On failure this starts the same portrait load again with a new listener; on cancel only while
     * the view is still tagged with this uri, never for a view rebound to another one.
     */
    static class ImageLoadingListener_LoadPortrait extends ImageLoadingListener_VerifyTag {
        ImageLoadingListener_LoadPortrait(boolean verifyTag) {
            super(verifyTag);
        }

        /**
         * NETWORK_DENIED failures are left alone; any other failure starts a fresh
         * loadPortraitWithDefault with a new listener and the same verifyTag, and each later
         * failure of another type starts it again.
         */
        @Override
        public void onLoadingFailed(String imageUri, View view, com.yy.a.widget.b.b.a.FailReason failReason) {
            if (failReason.getType() != com.yy.a.widget.b.b.a.FailReason.FailType.NETWORK_DENIED)
                loadPortraitWithDefault((ImageView)view, imageUri, verifyTag);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            // Clears the tag only when verifyTag is set and a view is present.
            if (verifyTag && view != null)
                view.setTag(null);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            if (verifyTag && !isDisplayCancel(imageUri, view))
                loadPortraitWithDefault((ImageView)view, imageUri, verifyTag);
        }
    }

    /**
     * Same retry rules as ImageLoadingListener_LoadPortrait, but every retry goes through
     * loadPortraitNoDefault, so no placeholder is shown.
     */
    static class ImageLoadingListener_LoadPortrait_NoDefault extends ImageLoadingListener_VerifyTag {
        ImageLoadingListener_LoadPortrait_NoDefault(boolean verifyTag) {
            super(verifyTag);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, com.yy.a.widget.b.b.a.FailReason failReason) {
            if (failReason.getType() != com.yy.a.widget.b.b.a.FailReason.FailType.NETWORK_DENIED)
                loadPortraitNoDefault((ImageView)view, imageUri, verifyTag);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            if (verifyTag)
                view.setTag(null);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            if (verifyTag && !isDisplayCancel(imageUri, view))
                loadPortraitNoDefault((ImageView)view, imageUri, verifyTag);
        }
    }

    /**
     * With verifyTag set, the view's tag holds the uri of the load in flight from start until
     * completion; failure and cancel leave the tag in place. With verifyTag false, every callback
     * does nothing and isDisplayCancel returns false.
     */
    static class ImageLoadingListener_VerifyTag implements com.yy.a.widget.b.b.a.ImageLoadingListener {
        protected boolean verifyTag = true;
        ImageLoadingListener_VerifyTag(boolean verifyTag) {
            this.verifyTag = verifyTag;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            // Any other value stored as the view's tag is replaced by the uri.
            if (verifyTag)
                view.setTag(imageUri);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, com.yy.a.widget.b.b.a.FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            if (verifyTag)
                view.setTag(null);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }

        // Cancels the display when the view is no longer bound to this uri.
        @Override
        public boolean isDisplayCancel(String imageUri, View view) {
            if (!verifyTag)
                return false;

            // A tag that is not a String makes this cast throw ClassCastException. A null tag,
            // meaning no start was seen or the load already completed, counts as cancelled.
            String bindAbleUrl = (String)(view.getTag());
            if (bindAbleUrl == null)
                return true;

            // compareTo gives 0 only for equal strings, so any other uri means the view was
            // rebound; for example, tag b.jpg against uri a.jpg returns true.
            return !(bindAbleUrl.compareTo(imageUri) == 0);
        }
    }

    private static String dyimg_begin = "[dyimg]";
    private static String dyimg_end = "[/dyimg]";

    /**
     * Handles spans leftmost first, and one replace call swaps every identical copy of a span. The
     * loop stops at the first [dyimg] with no [/dyimg] after it, which leaves that tag and all
     * text after it unchanged.
     */
    public static String changeMultiTopicToPlainText(String src, String repString) {
        while(true) {
            int pos_dyimg_begin = src.indexOf(dyimg_begin);
            if (pos_dyimg_begin < 0)
                break;
            int pos_dyimg_end = src.indexOf(dyimg_end, pos_dyimg_begin);
            if (pos_dyimg_end < 0)
                break;
            // Moves the end past the closing tag so the substring includes it. Example:
            // a[dyimg]x.png[/dyimg]b with repString [pic] gives a[pic]b.
            pos_dyimg_end += dyimg_end.length();
            String dyimg = src.substring(pos_dyimg_begin, pos_dyimg_end);
            src = src.replace(dyimg, repString);
        }
        return src;
    }
}
