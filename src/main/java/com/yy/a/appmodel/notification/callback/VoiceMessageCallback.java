package com.yy.a.appmodel.notification.callback;

/**
 * App Model Layer: what VoiceRecordModel reports of a recording.
 */
public interface VoiceMessageCallback {

    public interface VoiceRecord {
        void onRecordingStarted();

        /** A recording long enough to keep, in its file. */
        void onRecordingFinished(String filename);

        void onRecordCanceled();

        void onFailedForTooShort();

        /** The microphone's level, 0 to 100. */
        void onVolumeUpdated(int volume);
    }
}
