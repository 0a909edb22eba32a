package com.yy.medical.host.shadow;

import android.os.SystemClock;

import com.yy.sdk.AudioProxy;

import java.io.File;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stands in for the natives of the SDK's voice recorder and player (libyycore), a device with no
 * microphone or speaker: a recording makes an empty file and lasts as long as it runs, up to its
 * limit; a player plays a file that exists; stopping or pausing reports through AudioProxy's own
 * callbacks, as the native side does.
 */
@Implements(AudioProxy.class)
public class ShadowAudioProxy {
    private static String recording;
    private static long recordStart;
    private static int recordLimitMs;
    private static String playing;

    @Implementation
    protected static synchronized boolean startRecorder(String path, int durationMs) {
        try {
            new File(path).createNewFile();
        } catch (IOException e) {
            return false;
        }
        recording = path;
        recordStart = SystemClock.uptimeMillis();
        recordLimitMs = durationMs;
        return true;
    }

    @Implementation
    protected static synchronized int recordedDurationMs() {
        return recording == null ? 0 : (int) Math.min(recordLimitMs, SystemClock.uptimeMillis() - recordStart);
    }

    @Implementation
    protected static void stopRecorder() {
        String path;
        synchronized (ShadowAudioProxy.class) {
            path = recording;
            recording = null;
        }
        if (path != null) {
            report("onAudioRecorderStopped", path);
        }
    }

    @Implementation
    protected static synchronized boolean startPlayer(String path) {
        if (!new File(path).exists()) {
            return false;
        }
        playing = path;
        return true;
    }

    @Implementation
    protected static void pausePlayer() {
        if (playing != null) {
            ReflectionHelpers.callStaticMethod(AudioProxy.class, "onAudioPlayerPaused");
        }
    }

    @Implementation
    protected static void resumePlayer() {
    }

    @Implementation
    protected static void stopPlayer() {
        String path;
        synchronized (ShadowAudioProxy.class) {
            path = playing;
            playing = null;
        }
        if (path != null) {
            report("onAudioPlayerStopped", path);
        }
    }

    private static void report(String callback, String path) {
        ReflectionHelpers.callStaticMethod(AudioProxy.class, callback, ClassParameter.from(String.class, path));
    }
}
