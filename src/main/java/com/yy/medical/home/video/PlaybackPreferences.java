/*
 * Keeps, in static fields shared by the whole process, the playing flag and position in
 * milliseconds that a player screen saves before leaving and reads back later. It also reads the
 * playback-disabled switch from private shared preferences, turns a play URL into a video id, and
 * returns the app model's context for reports.
 */
package com.yy.medical.home.video;

import android.content.Context;
import android.net.Uri;

import com.yy.appmodel.YYAppModel;

/**
 * What the system player screens keep while they are away: whether the video played and where it
 * stood. Also whether video playing is turned off (the "playback" preferences' "disabled"), a
 * video's id by its play URL (the media file's name), and the context reports are made from.
 */
public final class PlaybackPreferences {
    /**
     * Static, so both values outlive any one screen and the last writer wins; they start as false
     * and 0.
     */
    private static boolean playing;
    private static int position;

    public static void setPlaying(boolean isPlaying) {
        playing = isPlaying;
    }

    public static boolean isPlaying() {
        return playing;
    }

    public static void setPosition(int millis) {
        position = millis;
    }

    public static int getPosition() {
        return position;
    }

    public static boolean isPlaybackDisabled(Context context) {
        // A missing file or key reads as false, so playback is enabled until "disabled" is stored
        // as true.
        return context.getSharedPreferences("playback", Context.MODE_PRIVATE).getBoolean("disabled", false);
    }

    /** ".../media/501.mp4?quality=2" gives "501". */
    public static String getVideoId(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        // A last segment without a dot stays whole, "a.b.mp4" loses only its last extension to
        // give "a.b", and a URL with no path segment gives an empty string.
        return name == null ? "" : name.replaceFirst("\\.[^.]*$", "");
    }

    public static Context getReportSource() {
        return YYAppModel.INSTANCE.context();
    }
}
