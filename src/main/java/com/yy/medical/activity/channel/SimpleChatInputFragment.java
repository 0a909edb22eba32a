package com.yy.medical.activity.channel;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.yy.a.widget.ToastUtil;
import com.yy.b.AppContextProvider;
import com.yy.medical.activity.navigation.ConsultNavigator;
import com.yy.medical.util.LoginUtil;
import com.yy.medical.widget.input.ChatInputFragment;

/**
 * Must be hosted in ChannelActivity, since the IME callbacks cast getActivity() to it.
 */
class SimpleChatInputFragment extends ChatInputFragment {
    @Override
    public final boolean onSendText(String messageText) {
        // Text is trimmed and sent only when isBlocked and checkLogin both return false. In every
        // other case false is returned and nothing is sent.
        if (!ConsultNavigator.isBlocked((Context) getActivity())
                && !LoginUtil.checkLogin(this.getActivity())) {
            // Send text message
            String errorMsg = AppContextProvider.INSTANCE.getChannelModel().sendText(messageText.trim());

            // sendText returns null on success and an error message on failure.
            if (errorMsg != null)
            // If error occurs, show it and report failure
            {
                ToastUtil.show(getActivity(), errorMsg);
                return false;
            }

            // If send successfully, then return true
            return true;
        }
        return false;
    }

    @Override
    public final void onInputShown() {
        super.onInputShown();
        ((ChannelActivity) getActivity()).onImeShown();
    }

    @Override
    public final void onInputHidden() {
        super.onInputHidden();
        ((ChannelActivity) getActivity()).onImeHidden();
    }

    @Override
    protected final void hideSoftInput() {
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService("input_method");
        if (inputMethodManager != null)
            inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }
}
