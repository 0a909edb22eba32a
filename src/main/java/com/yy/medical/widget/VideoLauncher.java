/*
 * One object per launch: launch makes it the callback of the URL lookup, onRequestComplete stores
 * the answer in url and posts the same object to the main looper, and run then starts the player
 * screen. Each launch builds its own instance, so lookups in flight never share a url.
 */
package com.yy.medical.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.zalsaza.playersdk.manager.PlayerManager;

/**
 * Plays a video on the system player screen: its play URL is looked up on the VOD server by the
 * video's id, then VideoActivity (VideoActivityUnder4 before Android 4.0) starts with the URL and
 * the title.
 */
public final class VideoLauncher implements PlayerManager.ICallBack, Runnable {
    private final Context context;
    private final String title;
    private String url;

    private VideoLauncher(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    public static void launch(Context context, String videoId, String title) {
        PlayerManager.getVideoUrlById(videoId, PlayerManager.VIDEO_MP4, 2, null, new VideoLauncher(context, title));
    }

    @Override
    public void onRequestComplete(String result) {
        url = result;
        // Posting to the main looper makes startActivity run on the main thread, whatever thread
        // the answer arrives on.
        new Handler(Looper.getMainLooper()).post(this);
    }

    @Override
    public void run() {
        // SDK_INT below ICE_CREAM_SANDWICH (API 14) selects VideoActivityUnder4.
        Class<?> screen = Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH ? VideoActivityUnder4.class
                : VideoActivity.class;
        Intent intent = new Intent(context, screen);
        // VIDEO_URL and VIDEO_TITLE are the extra keys both player screens must read.
        intent.putExtra("VIDEO_URL", url);
        intent.putExtra("VIDEO_TITLE", title);
        context.startActivity(intent);
    }
}
