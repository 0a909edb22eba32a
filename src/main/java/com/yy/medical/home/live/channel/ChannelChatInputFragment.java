/*
 * Chat input bar for a channel. initViews wires the flower, gift, gift-amount, talk and login
 * controls on top of the base chat input. updateInputState picks the visible button in
 * buttonAnimator and sets gift-button visibility from the channel's mic-queue state and the login
 * state. It runs on setup, on resume, on mic-state changes and, through static refreshInputState,
 * from the text watcher. requestOpenMic throttles chairman-mode requests using lastOpenMicTime.
 * Keyboard open and close are reported to the host ChannelActivity, which also toggles the
 * gift-amount stub.
 */
package com.yy.medical.home.live.channel;

import android.content.Context;
import android.os.SystemClock;
import android.text.Editable;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.yy.appmodel.ChannelModel;
import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.notification.callback.MChannelCallback;
import com.yy.ui.widget.ToastUtil;
import com.yy.base.util.log.DebugLog;
import com.yy.medical.R;
import com.yy.medical.home.live.channel.gift.GiftAmountPanel;
import com.yy.medical.home.live.channel.gift.GiftPanel;
import com.yy.medical.util.DialogUtil;
import com.yy.medical.util.LoginUtil;
import com.yy.medical.util.NavigationUtil;
import com.yy.medical.widget.ResizeRelativeLayout;
import com.yy.medical.widget.input.ChatInputFragment;
import com.yy.sdk.TypeInfo;
import com.yy.sdk.callback.ChannelCallback;

import java.util.Map;

public class ChannelChatInputFragment extends ChatInputFragment implements MChannelCallback.MicState, ChannelCallback.Audio {

    /**
     * Gift-amount input stub; onInputOpened shows it only while giftAmountShown is true, and
     * onInputClosed always hides it.
     */
    private ViewStub giftAmountStub;

    /**
     * Gift panel on the root input layout. updateInputState gives it the first mic holder's uid,
     * and dismisses it whenever gifting to that holder doesn't apply.
     */
    GiftPanel giftController;

    private GiftAmountPanel giftInputLayout;

    /**
     * Read when the keyboard opens to decide whether the amount stub is shown; onInputClosed
     * resets it to false.
     */
    boolean giftAmountShown;

    /**
     * 上次申请麦上的时间
     */
    long lastOpenMicTime = 0L;

    private View loginClickView;

    private Button talkButton;

    private View giftButton;

    private ViewAnimator buttonAnimator;

    private TextView flowerCountView;

    /**
     * Static bridge to the private updateInputState so that helper classes in this package, such
     * as the text watcher, can refresh the buttons after a text change.
     */
    static void refreshInputState(ChannelChatInputFragment fragment, Editable editable) {
        fragment.updateInputState(editable);
    }

    static void requestOpenMic(ChannelChatInputFragment fragment) {
        // Checks run in order: no network gives a toast, a guest login goes to the login screen,
        // and only a logged-in user can request the mic.
        if (!YYAppModel.INSTANCE.isNetworkConnect()) {
            ToastUtil.show(fragment.getActivity(), R.string.network_error);
        } else if (YYAppModel.INSTANCE.loginModel().isGuestLogin()) {
            NavigationUtil.toLogin(fragment.getActivity());
        } else {
            boolean micOpened = YYAppModel.INSTANCE.channelModel().isMicOpened();
            // In chairman mode, repeated requests are throttled to one per 1.2 seconds
            if (!micOpened && (YYAppModel.INSTANCE.channelModel().getChannelMicStyle()
                    != TypeInfo.ChannelSpeakStyle.ChannelSpeakStyleChairman || micOpened
                    || SystemClock.elapsedRealtime() - fragment.lastOpenMicTime >= 1200L)) {
                // Runs only while the mic is closed. Example in chairman mode: last request at
                // 10000 ms, a tap at 10800 ms is 800 ms later and ignored, while a tap at 11300 ms
                // passes.
                YYAppModel.INSTANCE.channelModel().openMic();
                // Recorded only when a request is really sent, so ignored taps don't push the wait
                // further out.
                fragment.lastOpenMicTime = SystemClock.elapsedRealtime();
            }
        }
    }

    static void closeMic() {
        YYAppModel.INSTANCE.channelModel().closeMic();
    }

    @Override
    public final void initViews(View inputView) {
        // super.initViews runs first; hideExtra at the end reads richTextEditor from the base
        // class.
        super.initViews(inputView);
        buttonAnimator = (ViewAnimator) inputView.findViewById(R.id.va_button);
        addTextWatcher(new ChatInputTextWatcher(this));
        flowerCountView = (TextView) inputView.findViewById(R.id.tv_flower_count);
        inputView.findViewById(R.id.btn_flower).setOnClickListener(new ChatInputNoOpClickListener(this));
        giftAmountStub = (ViewStub) inputView.findViewById(R.id.rl_gift_amount_input);
        // The root input view must be a ResizeRelativeLayout, or this cast throws
        // ClassCastException.
        giftInputLayout = new GiftAmountPanel(getActivity(), giftAmountStub, (ResizeRelativeLayout) inputView,
                new GiftAmountInputListener(this));
        giftController = new GiftPanel(this, (RelativeLayout) inputView);
        // The gift panel reports to the amount panel, so both are built before resetShowing is
        // called.
        giftController.setListener(giftInputLayout);
        giftController.resetShowing();
        giftButton = inputView.findViewById(R.id.btn_gift);
        giftButton.setOnClickListener(new ChatInputShowClickListener(this));
        loginClickView = inputView.findViewById(R.id.view_login_click);

        talkButton = (Button) inputView.findViewById(R.id.btn_talk);
        // The talk button may be absent from the layout, so its touch handling is attached only
        // when it is found.
        if (null != talkButton) {
            talkButton.setOnTouchListener(new TalkButtonTouchListener(this));
        }

        // Must come after giftButton and giftController are assigned: checkInputOpened sets the
        // gift button's click handler by login state, and hideExtra may then change its visibility
        // for logged-in users.
        checkInputOpened();
        hideExtra();
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.fragment_channel_chat_input;
    }

    private void hideExtra() {
        // Re-applies updateInputState to the editor's current text, so callers without an Editable
        // at hand can refresh the buttons.
        updateInputState(richTextEditor.getTextView().getEditableText());
    }

    private void updateInputState(Editable editable) {
        boolean putOnMic = false;
        ChannelModel channelModel = YYAppModel.INSTANCE.channelModel();
        // Child 1 is picked when the trimmed text is non-empty, the channel isn't in mic-queue
        // style, or firstMic is at most 0. Example: in queue style with firstMic 12345 and empty
        // text, child 0 shows; typing "hi" switches to child 1.
        if ((editable.toString().trim().length() > 0) || (!channelModel.isMicQueueStyle() || channelModel.firstMic() <= 0)) {
            putOnMic = true;
        }
        buttonAnimator.setDisplayedChild(putOnMic ? 1 : 0);

        long micSpeaker = YYAppModel.INSTANCE.channelModel().firstMic();
        giftController.setMicSpeaker(micSpeaker);
        DebugLog.debug("GIFT", "check gift button visibility, micStyle: %s, firstMic: %d",
                YYAppModel.INSTANCE.channelModel().getChannelMicStyle(), micSpeaker);
        // The gift button shows only for a logged-in user in queue style while someone other than
        // that user holds the first mic. Example: own uid 100 with firstMic 100 takes the else
        // branch and dismisses the panel. Guests keep the visibility that checkInputOpened gave
        // them.
        if (YYAppModel.INSTANCE.channelModel().isMicQueueStyle() && (micSpeaker > 0)
                && (micSpeaker != YYAppModel.INSTANCE.loginModel().getUid())) {
            if (YYAppModel.INSTANCE.loginModel().isUserLogin()) {
                giftButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (YYAppModel.INSTANCE.loginModel().isUserLogin()) {
                giftButton.setVisibility(View.GONE);
            }
            giftController.dismissPanel();
        }
    }

    @Override
    public void onResume() {
        // Login-dependent gift setup and button state are re-applied on every resume.
        super.onResume();
        checkInputOpened();
        hideExtra();
    }

    @Override
    public final boolean sendMessage(String message) {
        boolean flag = true;
        // Sends only when both showNoLoginMessage and checkLogin return false; otherwise it
        // returns false without sending.
        if (!DialogUtil.showNoLoginMessage(getActivity()) && !LoginUtil.checkLogin(getActivity())) {

            // The message is trimmed before sending. A non-null return from sendText is an error
            // text, which is shown as a toast and makes the result false.
            String error = YYAppModel.INSTANCE.channelModel().sendText(message.trim());
            if (error != null) {
                ToastUtil.showText(getActivity(), error);
                flag = false;
            }
        } else {
            flag = false;
        }

        return flag;
    }

    @Override
    public final void onInputOpened() {
        // The stub is set before super.onInputOpened runs. The host activity must be a
        // ChannelActivity, or the cast below throws.
        if (!giftAmountShown) {
            giftAmountStub.setVisibility(View.GONE);
        } else {
            giftAmountStub.setVisibility(View.VISIBLE);
        }
        super.onInputOpened();
        ((ChannelActivity) getActivity()).onImeShown();
    }

    @Override
    public final void onInputClosed() {
        // Closing also clears giftAmountShown, so the next opening hides the stub unless something
        // sets the flag again.
        super.onInputClosed();
        ((ChannelActivity) getActivity()).onImeHidden();
        giftAmountStub.setVisibility(View.GONE);
        giftAmountShown = false;
    }

    @Override
    protected final void onInputSent() {
        // Hides the soft keyboard using the decor view's window token, skipping it if the input
        // method service isn't available.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onMicStateChanged(boolean opened, int index) {
        // Each mic change re-runs hideExtra, because both the button choice and the gift
        // visibility depend on the first mic holder.
        hideExtra();
    }

    @Override
    public void onMicStateInfoEvent() {

    }

    @Override
    public void onHandsfreeStateEvent() {

    }

    @Override
    public void onAudioStart(final long uid) {

    }

    @Override
    public void onAudioStop(final long uid) {
    }

    @Override
    public void onAudioMicThresholdVolume(final long volume) {
    }

    @Override
    public void onAudioCaptureErrorEvent() {
    }

    @Override
    public void onAudioRenderErrorEvent() {
    }

    @Override
    public void onAudioMicSoundVolume(Map map) {

    }

    /**
     * check whether user login to show gift in view
     */
    private void checkInputOpened() {
        loginClickView.setVisibility(View.GONE);
        // loginClickView is always hidden first. Logged-in users get the gift button hidden with
        // an open-input click handler; guests get it shown with a login-check handler.
        if (YYAppModel.INSTANCE.loginModel().isUserLogin()) {
            giftButton.setVisibility(View.GONE);
            giftButton.setOnClickListener(new ChatInputOpenClickListener(this));
        } else {
            giftButton.setVisibility(View.VISIBLE);
            giftButton.setOnClickListener(new ChatLoginCheckClickListener(this));
        }
    }
}
