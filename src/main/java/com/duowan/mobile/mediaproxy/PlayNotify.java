/*
 * Tracks whether playback has started, under the object's lock, and calls the listener outside
 * that lock. A listener can therefore call back into this object while no lock is held.
 */
package com.duowan.mobile.mediaproxy;

/**
 * Tells a video view's play listener when playback starts: at the first frame drawn after Init or
 * after the view was linked or unlinked. EndPlay(true), on unlink, also reports the end of a
 * playback that had started.
 */
public class PlayNotify {

    public interface PlayListner {
        public void OnPlayStart();

        public void OnPlayEnd();

        public void OnPlayPause(long streamId);

        public void OnPlayResume(long streamId);
    }

    private PlayListner listener;
    private boolean playing;

    public synchronized void Init() {
        playing = false;
    }

    public synchronized void Release() {
        listener = null;
        playing = false;
    }

    public synchronized void setPlayListner(PlayListner listener) {
        this.listener = listener;
    }

    public void DrawNotify() {
        PlayListner started;
        synchronized (this) {
            // Only the first draw after Init, Release or EndPlay finds playing false and fires
            // OnPlayStart. Later draws just keep the flag true.
            started = playing ? null : listener;
            playing = true;
        }
        if (started != null) {
            started.OnPlayStart();
        }
    }

    public void EndPlay(boolean notify) {
        PlayListner ended;
        synchronized (this) {
            // EndPlay(false) resets the flag silently, so the next draw reports a start again.
            // With no listener set, nothing is called.
            ended = notify && playing ? listener : null;
            playing = false;
        }
        if (ended != null) {
            ended.OnPlayEnd();
        }
    }
}
