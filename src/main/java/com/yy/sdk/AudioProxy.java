/*
 * Declares native recording and playback controls, plus static on* methods that forward recorder
 * and player events to listeners. Each on* method looks up the AudioProxyCallback.AudioPlayer or
 * AudioRecorder callback from DoctorCallbackRegistry.INSTANCE at call time. It passes its
 * arguments through unchanged, so whichever callback the registry returns at that moment receives
 * the event.
 */
package com.yy.sdk;

import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.sdk.callback.AudioProxyCallback;

public class AudioProxy {
    private static String TAG = "astroboy_AudioProxy";

    public static native boolean startRecorder(String path, int durationMs);

    public static native int recordedDurationMs();

    public static native void stopRecorder();

    public static native boolean startPlayer(String path);

    public static native void pausePlayer();

    public static native void resumePlayer();

    public static native void stopPlayer();

    /**
     * Progress is given as milliseconds played out of the total length in milliseconds.
     */
    protected static void onAudioPlayerProgressPlayed(int msPlayed, int msTotal) {
        DoctorCallbackRegistry.INSTANCE
                .getCallback(AudioProxyCallback.AudioPlayer.class)
                .onAudioPlayerProgressPlayed(msPlayed, msTotal);
    }

    protected static void onAudioPlayerPaused() {
        DoctorCallbackRegistry.INSTANCE
                .getCallback(AudioProxyCallback.AudioPlayer.class).onAudioPlayerPaused();
    }

    protected static void onAudioPlayerStopped(String path) {
        DoctorCallbackRegistry.INSTANCE
                .getCallback(AudioProxyCallback.AudioPlayer.class).onAudioPlayerStopped(path);
    }

    protected static void onAudioPlayerFinished(String path) {
        DoctorCallbackRegistry.INSTANCE
                .getCallback(AudioProxyCallback.AudioPlayer.class).onAudioPlayerFinished(path);
    }

    /**
     * Forwards the recorded milliseconds and a float voice level to the recorder callback.
     */
    protected static void onAudioRecorderProgressRecorded(int msRecorded, float voiceLevel) {
        DoctorCallbackRegistry.INSTANCE
                .getCallback(AudioProxyCallback.AudioRecorder.class)
                .onAudioRecorderProgressRecorded(msRecorded, voiceLevel);
    }

    protected static void onAudioRecorderStopped(String path) {
        DoctorCallbackRegistry.INSTANCE
                .getCallback(AudioProxyCallback.AudioRecorder.class)
                .onAudioRecorderStopped(path);
    }
}
