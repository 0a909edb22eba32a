package com.zalsaza.playersdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the player SDK's video player, a native decoder and renderer: its view draws
 * nothing. It takes a URL and plays it on the main looper's clock as a stream of ten minutes at
 * 640 x 480: it reports the size and "ready and playing", then the position each second, and
 * "completed" at the end; pausing reports "paused", playing again "ready and playing". An empty
 * URL reports an error. Nothing is fetched.
 */
public class YYPlayer extends BasePlayer {
    private static final long LENGTH_MS = 600000;
    private static final long TICK_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View view;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            position = Math.min(position + TICK_MS, LENGTH_MS);
            report(3, position, Math.min(position + 10 * TICK_MS, LENGTH_MS));
            if (position < LENGTH_MS) {
                handler.postDelayed(this, TICK_MS);
            } else {
                playing = false;
                report(6, 0, 0);
            }
        }
    };
    private String url;
    private boolean playing;
    private long position;

    public YYPlayer(Context context, Bundle options) {
        view = new View(context);
    }

    public void initPlayerLog(String path, String name, boolean enabled, int level) {
    }

    public View getView() {
        return view;
    }

    public void setFullViewMode(boolean full) {
    }

    public void resetSurfaceView() {
    }

    public void updateView(int width, int height, int videoWidth, int videoHeight) {
    }

    public void playUrl(final String url) {
        stopPlay();
        this.url = url;
        position = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (url == null || url.isEmpty()) {
                    report(7, 0, 0);
                } else {
                    report(9, 640, 480);
                    start();
                }
            }
        });
    }

    private void start() {
        playing = true;
        report(1, 0, 0);
        handler.postDelayed(tick, TICK_MS);
    }

    public void play() {
        if (url != null && !url.isEmpty() && !playing && position < LENGTH_MS) {
            start();
        }
    }

    public void pausePlay() {
        if (playing) {
            handler.removeCallbacks(tick);
            playing = false;
            report(4, 0, 0);
        }
    }

    public void stopPlay() {
        handler.removeCallbacksAndMessages(null);
        playing = false;
    }

    public void releasePlayer() {
        stopPlay();
        setOnMessageListener(null);
    }

    public void setTime(long time) {
        position = Math.max(0, Math.min(time, LENGTH_MS));
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getLength() {
        return url == null || url.isEmpty() ? 0 : LENGTH_MS;
    }
}
