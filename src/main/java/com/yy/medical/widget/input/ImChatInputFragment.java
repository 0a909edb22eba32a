/*
 * Chat input for a one-to-one IM session. Sent text goes to the registered IM message callback
 * with a pre-send status, together with the peer id set through setPeerUserId. It adds a text or
 * voice switcher and a hold-to-talk button, whose start, stop and cancel helpers drive a
 * VoiceRecordFragment shown as a child dialog. It also adds a lazily built photo and camera
 * function panel opened through switchExtra. Picture selections use the same send path, and
 * activity results go to the panel. Because sendMessage always returns true, the base class clears
 * the field after each non-blank send.
 */
package com.yy.medical.widget.input;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.yy.a.appmodel.message.MessageStatus;
import com.yy.a.appmodel.notification.callback.MImCallback;
import com.yy.a.appmodel.util.DimensionUtil;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.medical.R;
import com.yy.medical.widget.input.function.CameraFunctionItem;
import com.yy.medical.widget.input.function.FunctionFragment;
import com.yy.medical.widget.input.function.MultiPhotoFunctionItem;
import com.yy.medical.widget.input.function.PhotoFunctionItem;
import com.yy.ui.widget.ToastUtil;
import com.yy.ui.widget.richtext.RichTextPatterns;

import java.util.ArrayList;
import java.util.List;

public class ImChatInputFragment extends ChatInputFragment implements
        PhotoFunctionItem.OnPictureSelectedListener {
    int screenHeight;
    ViewAnimator textVoiceSwitcher;
    ViewAnimator buttonSwitcher;
    TextView recordButton;
    VoiceRecordFragment voiceRecordFragment;
    /**
     * Peer id used as the session of each sent message; it stays 0 until setPeerUserId is called.
     */
    private long sessionId;

    private FunctionFragment functionPanel;

    public final void setPeerUserId(long peerUserId) {
        sessionId = peerUserId;
    }

    /**
     * Shows child 1 of both switchers.
     */
    void showVoiceInput() {
        textVoiceSwitcher.setDisplayedChild(1);
        buttonSwitcher.setDisplayedChild(1);
    }

    /**
     * Switches the button to its pressed look. The dialog is created once and reused, and it is
     * shown only if not already attached, so a repeated call doesn't show it twice.
     */
    void startVoiceRecord() {
        recordButton.setText(R.string.release_to_end);
        recordButton.setTextColor(getResources().getColor(R.color.white));
        recordButton.setBackgroundResource(R.drawable.bg_record_pressed);
        if (voiceRecordFragment == null) {
            voiceRecordFragment = new VoiceRecordFragment();
        }
        if (!voiceRecordFragment.isAdded()) {
            voiceRecordFragment.showIn(getChildFragmentManager());
        }
    }

    /**
     * Restores the idle look. The cancel reaches the dialog only while it is attached.
     */
    void cancelVoiceRecord() {
        recordButton.setText(R.string.press_to_record_voice);
        recordButton.setTextColor(getResources().getColor(R.color.orange_text));
        recordButton.setBackgroundResource(R.drawable.bg_record_normal);
        if (voiceRecordFragment != null && voiceRecordFragment.isAdded()) {
            voiceRecordFragment.cancelRecording();
        }
    }

    /**
     * Same restore as cancelVoiceRecord, but it ends the recording through stopRecording instead
     * of cancelRecording.
     */
    void stopVoiceRecord() {
        recordButton.setText(R.string.press_to_record_voice);
        recordButton.setTextColor(getResources().getColor(R.color.orange_text));
        recordButton.setBackgroundResource(R.drawable.bg_record_normal);
        if (voiceRecordFragment != null && voiceRecordFragment.isAdded()) {
            voiceRecordFragment.stopRecording();
        }
    }

    @Override
    public final void initViews(View rootView) {
        super.initViews(rootView);
        screenHeight = DimensionUtil.getScreenHeight(getActivity());

        addTextWatcher(new ImChatInputTextWatcher(this));

        textVoiceSwitcher = (ViewAnimator) rootView
                .findViewById(R.id.va_text_voice);

        buttonSwitcher = (ViewAnimator) rootView.findViewById(R.id.va_button);
        rootView.findViewById(R.id.btn_more).setOnClickListener(
                new ImChatInputSendClickListener(this));
        rootView.findViewById(R.id.btn_speak).setOnClickListener(
                new ImChatInputClearClickListener(this));
        rootView.findViewById(R.id.btn_keyboard).setOnClickListener(
                new ImChatInputMoreClickListener(this));

        recordButton = (TextView) rootView.findViewById(R.id.tv_record);
        recordButton.setOnTouchListener(new ImChatInputTouchListener(this));
    }

    final void showTextInput() {
        textVoiceSwitcher.setDisplayedChild(0);
        // Empty input shows child 0 of the button switcher, otherwise child 2.
        if (isInputEmpty()) {
            buttonSwitcher.setDisplayedChild(0);
        } else {
            buttonSwitcher.setDisplayedChild(2);
        }
    }

    @Override
    protected final void showEmoticon() {
        super.showEmoticon();

        // After the emoticon panel toggles, the text side of the text or voice switcher is shown
        // again.
        showTextInput();
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.fragment_im_chat_input;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before the panel exists are dropped.
        if (functionPanel != null) {
            functionPanel.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPictureSelected(ArrayList<String> urlList) {
        // Each image is sent as a separate message of image markup, and the return values are
        // ignored. An absent or empty list only shows a failure toast.
        if (urlList != null && !urlList.isEmpty()) {
            for (String imgUrl : urlList) {
                sendMessage(RichTextPatterns.wrapImg(imgUrl));
            }
        } else {
            ToastUtil.showResource(getActivity(),
                    R.string.fail_to_select_photo);
        }
    }

    @Override
    public final boolean sendMessage(String content) {
        // Content goes straight to the callback with PRESEND status and the result is true, so the
        // base class clears the field.
        DoctorCallbackRegistry.INSTANCE.getCallback(MImCallback.MessageCallback.class)
                .onMessageSend(sessionId, content, MessageStatus.PRESEND);
        return true;
    }

    public final void showFunctionPanel() {
        // Built once with a multi-photo and a camera item, then reused. switchExtra closes it if
        // it is already the current panel.
        if (functionPanel == null) {
            functionPanel = new FunctionFragment();
            List functionList = new ArrayList();

            functionList.add(new MultiPhotoFunctionItem(functionPanel, null, this, null, -1));
            functionList.add(new CameraFunctionItem(functionPanel, null, this, null));
            functionPanel.setItems(functionList);
        }
        switchExtra(functionPanel);
    }
}
