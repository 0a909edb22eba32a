package com.yy.medical.home.live.channel;

import android.view.inputmethod.InputMethodManager;

import com.yy.appmodel.YYAppModel;
import com.yy.medical.util.DialogUtil;
import com.yy.medical.util.LoginUtil;
import com.yy.ui.widget.ToastUtil;
import com.yy.medical.widget.input.ChatInputFragment;

/**
 * Must be hosted in ChannelActivity, since the IME callbacks cast getActivity() to it.
 */
class SimpleChatInputFragment extends ChatInputFragment {
    @Override
    public final boolean sendMessage(String messageText) {
        // Text is trimmed and sent only when showNoLoginMessage and checkLogin both return false. In every
        // other case false is returned and nothing is sent.
        if (!DialogUtil.showNoLoginMessage(getActivity())
                && !LoginUtil.checkLogin(this.getActivity())) {
            // Send text message
            String errorMsg = YYAppModel.INSTANCE.channelModel().sendText(messageText.trim());

            // sendText returns null on success and an error message on failure.
            if (errorMsg != null)
            // If error occurs, show it and report failure
            {
                ToastUtil.showText(getActivity(), errorMsg);
                return false;
            }

            // If send successfully, then return true
            return true;
        }
        return false;
    }

    @Override
    public final void onInputOpened() {
        super.onInputOpened();
        ((ChannelActivity) getActivity()).onImeShown();
    }

    @Override
    public final void onInputClosed() {
        super.onInputClosed();
        ((ChannelActivity) getActivity()).onImeHidden();
    }

    @Override
    protected final void onInputSent() {
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService("input_method");
        if (inputMethodManager != null)
            inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }
}
