/*
 * Drives the call-a-doctor panel of a channel. Tapping the call button joins or leaves the mic
 * queue, holding the talk button opens the mic, and mic-queue events from the channel model redraw
 * the panel. onMicStateChanged records the queue index, derives waitingCount and sets callActive
 * and callInProgress, then goes through stopCallDoctor and refreshCallState, which choose a layout
 * via updateCallUi. updateCallUi is where onLine changes and where the CallState is reported to
 * the host activity, which must implement OnLineStateListener. A cancel dialog can be opened from
 * the click path; dialogShowing stops it from stacking, and refreshCallState dismisses it.
 */
package com.yy.medical.home.live.channel;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.mobile.utils.Logger;
import com.yy.appmodel.LoginModel;
import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.notification.callback.MChannelCallback;
import com.yy.medical.R;
import com.yy.medical.util.DialogUtil;
import com.yy.medical.util.DialogUtilEx;
import com.yy.medical.util.LoginUtil;
import com.yy.medical.widget.dialog.Dialogs;
import com.yy.medical.widget.fragment.BaseFragment;
import com.yy.sdk.ChannelModel;
import com.yy.sdk.TypeInfo;
import com.yy.sdk.callback.ChannelCallback;

import java.util.List;
import java.util.Map;

public class CallDoectorFragment extends BaseFragment implements
        MChannelCallback.MicState,
        ChannelCallback.Audio, ChannelCallback.SubChannel {

    /**
     * Updated only when a sub-channel change succeeds; failed changes keep the previous id.
     */
    private long subChannelId = 0;

    /**
     * Last queue position reported by onMicStateChanged; updateCallUi picks the in-queue look only
     * when this is above 0.
     */
    private int queueIndex;

    /**
     * Static, so it is shared by every instance of this fragment; onMicStateChanged clamps it to 0
     * or more.
     */
    private static int waitingCount = 0;

    private ImageView callIcon;

    private TextView waitCountText;

    private TextView callInfoText;

    private TextView countInfoText;

    private Button talkButton;

    private LinearLayout volumeLayout;

    /**
     * 挂断的背景
     */
    LinearLayout callButtonBg;

    /**
     * True after a mic-state event reports an open mic with a queue index of 0 or more. It decides
     * whether a call click asks to cancel or joins the queue.
     */
    boolean callActive = false;

    private boolean micOpen = false;

    /**
     * Set to true only by stopCallDoctor(true, ...). Together with callActive, it makes
     * refreshCallState choose the on-line layout.
     */
    boolean callEnded = false;

    /**
     * Time of the last openMic, in SystemClock.elapsedRealtime milliseconds, used for the
     * chairman-mode gap.
     */
    long lastMicOpenTime = 0;

    /**
     * Set on enqueue and on a queued mic state, and cleared at the start of every stopCallDoctor.
     * The in-queue layout requires it.
     */
    public boolean callInProgress = false;

    /**
     * Changed only by updateCallUi. Talk touches are ignored, and a click without mic permission
     * dequeues, only while it is true.
     */
    boolean onLine = false;

    /**
     * Prevents a second cancel dialog; refreshCallState and clearDialogShowing reset it.
     */
    boolean dialogShowing = false;

    /**
     * Ten bar images built in onCreateView and lit by onAudioMicThresholdVolume.
     */
    private ImageView[] volumeBars;

    private Resources resources;

    /**
     * Reported to the host by updateCallUi: ON_LINE for the active layout, IN_QUEUE while waiting
     * with a position, OFF_LINE otherwise.
     */
    public enum CallState {
        OFF_LINE, IN_QUEUE, ON_LINE
    };

    public interface OnLineStateListener {
        void onLineState(CallState callState);
    }

    /**
     * The host activity, cast in onAttach.
     */
    private OnLineStateListener stateListener;

    /**
     * Proceeds only when LoginUtil.checkLogin returns false. Without mic permission, it just
     * dequeues and redraws if currently on line. Otherwise, unless showNoLoginMessage returns
     * true, an active call opens the cancel dialog once, and an idle one joins the queue and marks
     * callInProgress; the tip text is only logged.
     */
    static void handleCallClick(CallDoectorFragment fragment) {
        Logger.debug("mediaFragment", "OnClickListener ========>");
        if (!LoginUtil.checkLogin(fragment.getActivity())) {
            if (!YYAppModel.INSTANCE.channelModel().isMicAble()) {
                if (fragment.onLine) {
                    YYAppModel.INSTANCE.channelModel().doDeQ();
                    fragment.updateCallUi(false);
                }
            } else if (!DialogUtil.showNoLoginMessage(fragment.getActivity())) {
                int size = ChannelModel.micQueueUids().size();
                // Counts the people ahead of this user: a queue of 3 gives 2, and an empty queue
                // stays 0 rather than becoming -1.
                int waitCount = size > 0 ? size - 1 : size;
                String tips = fragment.getResources().getString(
                        R.string.waiting_doctor, waitCount);
                if (fragment.callActive) {
                    // ask before hanging up or leaving the queue
                    if (!fragment.dialogShowing) {
                        Dialogs.YYDialogFragment dialog = new CancelCallDialogFragment(
                                fragment);
                        dialog.setCanceledOnTouch(false);
                        DialogUtilEx.INSTANCE().show(dialog);
                        fragment.dialogShowing = true;
                    }
                } else if (YYAppModel.INSTANCE.channelModel().isMicAble()) {
                    Logger.debug("mediaFragment", "doEnQ");
                    YYAppModel.INSTANCE.channelModel().doEnQ();
                    Logger.debug("textFragment", "startCallDoctor " + tips);
                    fragment.callInProgress = true;
                }
            }
        }
    }

    /**
     * Push-to-talk, active only while on line. A press relabels the button, opens the mic for
     * non-guest users and shows the volume bars; a release or cancel restores the label, closes
     * the mic and hides the bars.
     */
    static void handleTalkTouch(CallDoectorFragment fragment, View view,
            MotionEvent event) {
        if (true == fragment.onLine) {
            Button button = (Button) view;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                button.setText(R.string.btn_talk_down_text);
                YYAppModel.INSTANCE.loginModel();
                if (!YYAppModel.INSTANCE.loginModel().isGuestLogin()) {
                    boolean micOpened = YYAppModel.INSTANCE.channelModel()
                            .isMicOpened();
                    // in chairman mode the mic is not reopened within 1.2s
                    if (!micOpened
                            && (YYAppModel.INSTANCE.channelModel().getChannelMicStyle()
                                    != TypeInfo.ChannelSpeakStyle.ChannelSpeakStyleChairman
                                    || micOpened
                                    || SystemClock.elapsedRealtime() - fragment.lastMicOpenTime >= 1200L)) {
                        // Reached when the mic is closed and either the style is not chairman or
                        // enough time has passed. With a last open at 10,000 ms, a chairman-mode
                        // press at 10,800 ms is skipped and one at 11,200 ms opens the mic.
                        YYAppModel.INSTANCE.channelModel().openMic();
                        fragment.lastMicOpenTime = SystemClock.elapsedRealtime();
                    }
                }
                // The bars are shown on every press while on line, even when openMic was skipped.
                fragment.setVolumeVisible(true);
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL
                    || event.getAction() == MotionEvent.ACTION_UP) {
                resetTalkButton(button);
                fragment.setVolumeVisible(false);
            }
        }
    }

    /**
     * Static helper that redraws the panel in its not-on-line layout.
     */
    static void resetCallUi(CallDoectorFragment fragment) {
        fragment.updateCallUi(false);
    }

    /**
     * Returns false in every case; it only clears dialogShowing so that a later click can open the
     * dialog again.
     */
    static boolean clearDialogShowing(CallDoectorFragment fragment) {
        fragment.dialogShowing = false;
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement OnLineStateListener.
        stateListener = (OnLineStateListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.framgent_call_doctor,
                container, false);
        resources = getResources();
        callIcon = (ImageView) rootView
                .findViewById(R.id.btn_call_doctor_con);
        callInfoText = (TextView) rootView
                .findViewById(R.id.txt_call_con_info);
        countInfoText = (TextView) rootView
                .findViewById(R.id.txt_call_doctor_count_info);
        volumeLayout = (LinearLayout) rootView
                .findViewById(R.id.bg_call_vol);
        waitCountText = (TextView) rootView
                .findViewById(R.id.call_txt_wait_count);
        callButtonBg = (LinearLayout) rootView
                .findViewById(R.id.bg_call_btn);
        talkButton = (Button) rootView.findViewById(R.id.btn_call_doctor_talk);

        callButtonBg.setOnClickListener(new CallClickListener(this));
        talkButton.setOnTouchListener(new TalkTouchListener(this));

        LinearLayout layout = (LinearLayout) rootView
                .findViewById(R.id.bg_call_vol_list);
        // The bars are built only when the list layout exists: ten images with 2 px left and right
        // and 1 px top and bottom margins, all starting dim.
        if (layout != null) {
            volumeBars = new ImageView[10];
            for (int i = 0; i < 10; i++) {
                volumeBars[i] = new ImageView(layout.getContext());
                volumeBars[i].setImageResource(R.drawable.call_vol_disable);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(2, 1, 2, 1);
                layout.addView(volumeBars[i], lp);
            }

        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Leaves the channel whenever this view is destroyed, before the base class tears the view
        // down.
        YYAppModel.INSTANCE.channelModel().leave();
        super.onDestroyView();
    }

    /**
     * Shared by release, cancel and the not-on-line layout; it restores the up label and closes
     * the mic.
     */
    private static void resetTalkButton(Button button) {
        button.setText(R.string.btn_talk_up_text);
        YYAppModel.INSTANCE.channelModel().closeMic();
    }

    @Override
    public void onSubChannelOnLineCount(List arg0) {

    }

    @Override
    public void onSubChannelDetailChanged(long arg0) {

    }

    @Override
    public void onSubChannelChange(TypeInfo.SubChannelChangedResult result,
            long subChannelId) {
        if (result == TypeInfo.SubChannelChangedResult.SubChannelChangedResultSuccess) {
            this.subChannelId = subChannelId;
        }
    }

    @Override
    public void onSubChannelUserList(long arg0) {

    }

    @Override
    public void onSubChannelUserPage(long arg0, long arg1, List arg2) {

    }

    @Override
    public void onChannelAdminList(long arg0, List arg1) {

    }

    @Override
    public void onSubChannelDetailUpdated(long chan, long subChan,
            long updateTime, long version) {
    }

    /**
     * Stores the mic flag and queue position, then derives the waiting count, sets the call flags
     * and redraws through refreshCallState in every case.
     */
    @Override
    public void onMicStateChanged(boolean open, int queueIndex) {
        this.micOpen = open;
        this.queueIndex = queueIndex;
        // Converts the queue position into people ahead. queueIndex 3 gives 2. queueIndex -1 with
        // an open mic uses the queue size instead, so 4 entries give 3. queueIndex -1 with a
        // closed mic stays -1 and is clamped to 0.
        waitingCount = this.queueIndex;
        if (queueIndex == -1 && open) {
            waitingCount = (ChannelModel.micQueueUids().size());
        }
        if (waitingCount > 0) {
            waitingCount--;
        }
        waitingCount = waitingCount < 0 ? 0 : waitingCount;
        String tips = getResources().getString(R.string.waiting_doctor,
                waitingCount);
        // An open mic with a negative index clears both call flags and shows the not-on-line
        // layout. An open mic with an index of 0 or more marks the call active and in progress. A
        // closed mic clears callActive and shows the not-on-line layout.
        if (open) {
            if (queueIndex < 0) {
                callActive = false;
                callEnded = false;
                stopCallDoctor(false, tips);
            } else {
                callActive = true;
                callInProgress = true;
            }
        } else {
            callActive = false;
            stopCallDoctor(false, tips);
            callEnded = false;
        }
        refreshCallState();

    }

    /**
     * Treats the event as acceptance of this user's call only when a call is active, type is 1 and
     * uid matches the logged-in uid. Any other event resets the panel to not on line.
     */
    public void onDoctorAcceptOnline(int uid, int type, int res, long channel,
            long subChannel) {
        if (callActive && type == 1
                && uid == YYAppModel.INSTANCE.loginModel().getUid()) {

            // This is the path to the on-line layout: stopCallDoctor(true) sets callEnded, and
            // refreshCallState then finds callActive and callEnded both true.
            stopCallDoctor(true, getResources().getString(
                    R.string.doctor_accept));
        } else {
            stopCallDoctor(false, "");
        }
    }

    /**
     * Redraws only after the view exists. When firstMic is above 0, guests are redrawn at once,
     * while other users are redrawn only if their mic is open. A showing dialog is dismissed and
     * the call button re-enabled whatever firstMic returns.
     */
    private void refreshCallState() {
        if (callButtonBg != null) {

            if (YYAppModel.INSTANCE.channelModel().firstMic() > 0L) {

                YYAppModel.INSTANCE.loginModel();
                if (!YYAppModel.INSTANCE.loginModel().isGuestLogin()) {
                    if (micOpen == true) {

                        if (callActive && callEnded) {
                            updateCallUi(true);
                        } else {
                            updateCallUi(false);
                        }
                    }
                } else {
                    if (callActive && callEnded) {
                        updateCallUi(true);
                    } else {
                        updateCallUi(false);
                    }

                }
            }
            if (dialogShowing == true) {
                DialogUtilEx.INSTANCE().dismiss();
                dialogShowing = false;
            }
            callButtonBg.setEnabled(true);
        }

    }

    /**
     * true shows the hang-up look, enables talking and reports ON_LINE. false hides the volume
     * bars and picks the in-queue look or the idle look. It then disables talking and closes the
     * mic.
     */
    private void updateCallUi(boolean active) {
        if (active) {
            waitCountText.setVisibility(View.GONE);
            callIcon.setVisibility(View.VISIBLE);
            callIcon.setImageResource(R.drawable.call_hungdown_big);
            callButtonBg.setBackgroundResource(R.drawable.bt_call_doctor_red);

            talkButton.setEnabled(true);
            talkButton.setBackgroundResource(R.drawable.btn_talk_bg);
            talkButton.setTextColor(getResources().getColor(R.color.white));
            if (countInfoText != null) {
                countInfoText.setText(getResources().getString(
                        R.string.doctor_accept));
            }
            stateListener.onLineState(CallState.ON_LINE);
            onLine = true;
        } else {
            onLine = false;
            setVolumeVisible(false);
            callIcon.setImageResource(R.drawable.call_hunging_big);
            // queueIndex 0 falls through to the idle look. The badge shows a 1-based position, so
            // a waitingCount of 2 displays 3.
            if (queueIndex > 0 && callInProgress == true) {
                callButtonBg
                        .setBackgroundResource(R.drawable.bt_call_doctor_orange);
                waitCountText.setVisibility(View.VISIBLE);
                callIcon.setVisibility(View.GONE);
                waitCountText.setText(String.format("%d", waitingCount + 1));
                setTipText(R.string.btn_call_cancel);
                stateListener.onLineState(CallState.IN_QUEUE);
                if (countInfoText != null) {
                    countInfoText.setText(String.format(
                            getString(R.string.waiting_doctor_index),
                            waitingCount + 1));
                }
            } else {
                callButtonBg.setBackgroundResource(R.drawable.bt_call_doctor);
                waitCountText.setVisibility(View.GONE);
                callIcon.setVisibility(View.VISIBLE);
                setTipText(R.string.btn_call_handup);
                stateListener.onLineState(CallState.OFF_LINE);
                if (countInfoText != null) {
                    countInfoText.setText(String.format(
                            getString(R.string.btn_call_wait_count),
                            waitingCount));
                }
            }

            talkButton.setEnabled(false);
            talkButton.setBackgroundResource(R.drawable.btn_talk_disable);
            talkButton.setTextColor(getResources().getColor(
                    R.color.call_doctor_btn_talk_disable_color));

            resetTalkButton(talkButton);
        }
    }

    /**
     * 小音量图标是否可见
     */
    final void setVolumeVisible(boolean visible) {
        // Does nothing when the layout has no volume area.
        if (volumeLayout == null) {
            return;
        }
        if (visible) {
            volumeLayout.setVisibility(View.VISIBLE);
        } else {
            volumeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The parameter shadows the field, and the field is cleared first in both branches. true sets
     * callEnded and leaves the layout to refreshCallState. false goes straight to the not-on-line
     * layout, which then never picks the in-queue look because callInProgress is already false.
     */
    public final void stopCallDoctor(boolean callInProgress, String tips) {
        Logger.debug("textFragment",
                "stopCallDoctor " + callInProgress + " tips=" + tips);
        this.callInProgress = false;
        if (callInProgress == true) {

            setTipText(R.string.btn_call_handdown);
            callEnded = true;
            refreshCallState();
        } else {
            updateCallUi(false);
        }
    }

    /**
     * Ignored until the view has been created.
     */
    private void setTipText(int tips) {
        if (callInfoText != null) {
            callInfoText.setText(tips);
        }
    }

    @Override
    public void onAudioStart(long arg0) {

    }

    @Override
    public void onAudioStop(long arg0) {

    }

    /**
     * Wall-clock time in milliseconds of the last bar redraw, used for throttling.
     */
    private long lastVolumeUpdate = 0;

    @Override
    public void onAudioMicThresholdVolume(long vol) {

        long now = System.currentTimeMillis();
        // Allows at most one redraw per 40 ms, and only while the bars are visible: calls at t,
        // t+30 and t+50 ms redraw at t and t+50.
        if (now - lastVolumeUpdate > 40 && volumeLayout.getVisibility() == View.VISIBLE) {
            // Truncated to 0..10. With vol 35, micVol is 3 and bars 0–3 light up. Bar 0 stays
            // lit even at 0.
            int micVol = (int) (vol / 10);

            for (int i = 0; i < 10; i++) {
                if (micVol >= i) {
                    volumeBars[i].setImageResource(R.drawable.call_vol_enable);
                } else {
                    volumeBars[i]
                            .setImageResource(R.drawable.call_vol_disable);
                }
            }
            lastVolumeUpdate = now;

        }

    }

    @Override
    public void onAudioMicSoundVolume(Map volumeMap) {
    }

    @Override
    public void onHandsfreeStateEvent() {
    }

    @Override
    public void onAudioRenderErrorEvent() {
    }

    @Override
    public void onAudioCaptureErrorEvent() {
    }

    @Override
    public void onMicStateInfoEvent() {
    }
}
