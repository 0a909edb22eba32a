/*
 * Recording dialog for the chat input's hold-to-talk button. The voice record model reports start,
 * volume, finish, cancel and too-short events through the VoiceRecord callbacks. Start runs an
 * elapsed-time timer on the main thread. Finish sends the file as sound markup through the parent
 * ChatInputFragment, while cancel and too-short show a toast; each of the three then dismisses the
 * dialog. The parent's touch handling calls setCancelPending, stopRecording and cancelRecording.
 * The dialog must be shown from a ChatInputFragment's child fragment manager for the cast in
 * onRecordingFinished to hold.
 */
package com.yy.medical.widget.input;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.notification.callback.VoiceMessageCallback;
import com.yy.base.util.log.DebugLog;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.medical.R;
import com.yy.ui.widget.ToastUtil;
import com.yy.ui.widget.richtext.RichTextPatterns;

/**
 * Frameless dialog shown while recording. Recording starts on every resume and stops on every
 * pause. Model events arrive through the callback registry from resume until pause has stopped
 * the recording.
 */
public class VoiceRecordFragment extends DialogFragment implements VoiceMessageCallback.VoiceRecord {
    TextView durationText;
    private TextView stateText;
    private ImageView micIcon;
    private RatingBar volumeBar;
    /**
     * Wall-clock time in ms when the model reported the start; the duration display counts from
     * it.
     */
    long recordStartTime;

    private Runnable timerRunnable;
    Handler handler;
    /**
     * Kept so a cancel hint set before the view exists is applied in onCreateView.
     */
    private boolean cancelPending = false;

    /**
     * Shows the elapsed recording time as mm:ss.
     */
    void updateDuration() {
        // Example: 125000 ms elapsed gives 125 s, shown as 02:05.
        long seconds = (System.currentTimeMillis() - recordStartTime) / 1000L;
        if (durationText != null) {
            int secondPart = (int) (seconds % 60L);
            durationText.setText(String.format("%02d:%02d", Integer.valueOf((int) (seconds / 60L)),
                    Integer.valueOf(secondPart)));
        }
    }

    @Override
    public void onRecordingStarted() {
        DebugLog.debug(this, "onRecordingStarted");
        recordStartTime = System.currentTimeMillis();
        if (timerRunnable == null) {
            timerRunnable = new VoiceRecordTimerTask(this);
        }
        // Removing before posting keeps a repeated start from queuing the timer task twice.
        handler.removeCallbacks(timerRunnable);
        handler.post(timerRunnable);
    }

    @Override
    public void onRecordingFinished(String filename) {
        // Integer division truncates, so 2999 recorded ms is sent as 2 seconds.
        DebugLog.debug(this, "onRecordingFinished, file: %s", filename);
        // The recording goes out through the chat input that showed this dialog, with the length
        // in whole seconds that the recorder reported.
        int seconds = YYAppModel.INSTANCE.voiceRecordModel().getRecordedMs() / 1000;
        ((ChatInputFragment) getParentFragment()).sendMessage(RichTextPatterns.wrapImgSnd(filename, seconds));
        dismiss();
    }

    @Override
    public void onRecordCanceled() {
        DebugLog.debug(this, "onRecordCanceled");
        showToast(R.string.voice_canceled);
        dismiss();
    }

    @Override
    public void onFailedForTooShort() {
        DebugLog.debug(this, "onFailedForTooShort");
        showToast(R.string.record_too_short);
        dismiss();
    }

    @Override
    public void onVolumeUpdated(int volume) {
        if (volumeBar != null) {
            // Treating volume as a percentage, 5 stars and volume 73 give 5 * 73 / 100 = 3.
            // Multiplying first keeps small values from truncating to 0.
            int level = volumeBar.getNumStars() * volume / 100;
            volumeBar.setRating(level);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style with no theme override. The handler posts the timer on the main thread.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_record, container, false);
        durationText = (TextView) rootView.findViewById(R.id.tv_duration);
        stateText = (TextView) rootView.findViewById(R.id.tv_state);
        micIcon = (ImageView) rootView.findViewById(R.id.iv_state);
        volumeBar = (RatingBar) rootView.findViewById(R.id.rb_volume);

        // Applies a cancel hint that arrived before the views existed.
        updateStateView(cancelPending);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering before startRecord lets callbacks raised while starting reach this dialog.
        DoctorCallbackRegistry.INSTANCE.register(this);
        DebugLog.debug(this, "startVoiceRecording");
        YYAppModel.INSTANCE.voiceRecordModel().startRecord();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping before unregistering lets callbacks raised while stopping still reach this
        // dialog.
        stopRecording();
        DoctorCallbackRegistry.INSTANCE.unregister(this);
    }

    private void stopTimer() {
        handler.removeCallbacks(timerRunnable);
    }

    public final void showIn(FragmentManager fm) {
        show(fm, "RECORD_FRAGMENT");
    }

    public final void stopRecording() {
        DebugLog.debug(this, "stop");
        YYAppModel.INSTANCE.voiceRecordModel().stopRecord();
        stopTimer();
    }

    public final void cancelRecording() {
        DebugLog.debug(this, "cancel");
        YYAppModel.INSTANCE.voiceRecordModel().cancelRecord();
        stopTimer();
    }

    public final void setCancelPending(boolean cancelPending) {
        this.cancelPending = cancelPending;
        updateStateView(cancelPending);
    }

    private void updateStateView(boolean cancelPending) {
        // Does nothing until onCreateView has found both views.
        if (stateText != null && micIcon != null) {
            if (cancelPending) {
                micIcon.setImageResource(R.drawable.cancel_record_mic);
                stateText.setText(R.string.up_to_cancel);
            } else {
                micIcon.setImageResource(R.drawable.record_mic);
                stateText.setText(R.string.fling_up_to_cancel);
            }
        }
    }

    private void showToast(int resId) {
        ToastUtil.showResource(getActivity(), resId);
    }
}
