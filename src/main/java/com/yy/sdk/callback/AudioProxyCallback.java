/*
 * Nests listener interfaces for an audio player and an audio recorder. Progress calls carry
 * millisecond counts, either played and total or recorded with a voice level, and stop or finish
 * calls carry the file path.
 */
package com.yy.sdk.callback;

/**
 * AudioProxyCallback
 */

public interface AudioProxyCallback {

    public interface AudioPlayer {
        void onAudioPlayerProgressPlayed(int msPlayed, int msTotal);

        void onAudioPlayerPaused();

        void onAudioPlayerStopped(String path);

        void onAudioPlayerFinished(String path);
    }

    public interface AudioRecorder {
        void onAudioRecorderProgressRecorded(int msRecorded, float voiceLevel);

        void onAudioRecorderStopped(String path);
    }
}
