/*
 * Chat input variant on the IM chat layout that adds a text or voice switcher, a second switcher
 * for the side buttons, a hold-to-talk record button and a lazily built function panel with
 * multi-photo and camera items. The more, keyboard and record controls are wired to small listener
 * classes, which call back into this fragment's package-private fields and methods. Its
 * sendMessage returns false, so the base class keeps typed text after a send.
 */
package com.yy.medical.widget.input;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.yy.a.appmodel.util.DimensionUtil;
import com.yy.medical.R;
import com.yy.medical.widget.input.function.CameraFunctionItem;
import com.yy.medical.widget.input.function.FunctionFragment;
import com.yy.medical.widget.input.function.MultiPhotoFunctionItem;
import com.yy.medical.widget.input.function.PhotoFunctionItem;
import com.yy.ui.widget.ToastUtil;
import com.yy.ui.widget.richtext.RichTextPatterns;

import java.util.ArrayList;
import java.util.List;

public class CommonChatInputFragment extends ChatInputFragment implements PhotoFunctionItem.OnPictureSelectedListener {
    /**
     * Screen height in pixels, read by VoiceTouchListener to place the slide-up cancel line.
     */
    int screenHeight;
    private ViewAnimator textVoiceSwitcher;
    ViewAnimator buttonSwitcher;
    TextView recordButton;
    VoiceRecordFragment voiceRecordFragment;

    private FunctionFragment functionPanel;

    @Override
    public final void initViews(View rootView) {
        super.initViews(rootView);
        screenHeight = DimensionUtil.getScreenHeight(getActivity());

        addTextWatcher(new InputTextWatcher(this));

        textVoiceSwitcher = (ViewAnimator) rootView.findViewById(R.id.va_text_voice);

        buttonSwitcher = (ViewAnimator) rootView.findViewById(R.id.va_button);
        // Starts on child 2, the same child InputTextWatcher selects after each edit.
        buttonSwitcher.setDisplayedChild(2);
        rootView.findViewById(R.id.btn_more).setOnClickListener(new MoreButtonListener(this));
        rootView.findViewById(R.id.btn_keyboard).setOnClickListener(new KeyboardButtonListener(this));

        recordButton = (TextView) rootView.findViewById(R.id.tv_record);
        recordButton.setOnTouchListener(new VoiceTouchListener(this));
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

        // After the emoticon panel toggles, the text or voice switcher is put back on child 0.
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
        // Each selected image goes out as its own message wrapped as image markup. A null or empty
        // list only shows a failure toast.
        if (urlList != null && !urlList.isEmpty()) {
            for (String imgUrl : urlList) {
                sendMessage(RichTextPatterns.wrapImg(imgUrl));
            }
        } else {
            ToastUtil.showResource(getActivity(), R.string.fail_to_select_photo);
        }
    }

    @Override
    public boolean sendMessage(String content) {
        return false;
    }

    public final void showFunctionPanel() {
        // The panel and its two items are built once and reused. A call while it is the current
        // panel closes it, because switchExtra toggles.
        if (functionPanel == null) {
            functionPanel = new FunctionFragment();
            List functionList = new ArrayList();

            functionList.add(new MultiPhotoFunctionItem(functionPanel, getActivity(), this, null, -1));
            functionList.add(new CameraFunctionItem(functionPanel, getActivity(), this, null));
            functionPanel.setItems(functionList);
        }
        switchExtra(functionPanel);
    }
}
