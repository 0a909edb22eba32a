/*
 * Base chat input that keeps the soft keyboard and one extra panel from being open together, and
 * reports when the input as a whole opens or closes. The panel is a child fragment placed in
 * fl_extra. Keyboard events arrive through onImeShown and onImeHidden, and panel changes go
 * through switchExtra and a delayed ExtraFragmentSwitcher. Both paths update imeShown and
 * extraShown, from which checkInputOpened and checkInputClosed derive inputOpen. Subclasses supply
 * sendMessage and may replace the layout and the open and close hooks. registerImeListener needs
 * rootLayout, which is only found in onActivityCreated.
 */
package com.yy.medical.widget.input;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.duowan.mobile.utils.StringUtils;
import com.yy.a.appmodel.util.ImeUtil;
import com.yy.base.util.log.DebugLog;
import com.yy.medical.R;
import com.yy.medical.widget.emoticon.EmoticonFragment;
import com.yy.medical.widget.fragment.BaseFragment;
import com.yy.ui.widget.ImeAwareRelativeLayout;
import com.yy.ui.widget.richtext.RichTextManager;
import com.yy.ui.widget.richtext.SpanFilters;
import com.yy.ui.widget.richtext.TextScaleFilter;

public abstract class ChatInputFragment extends BaseFragment implements View.OnClickListener,
        ImeAwareRelativeLayout.ImeListener {
    protected RichTextManager richTextEditor;
    EditText inputEdit;
    private Button emoticonButton;
    /**
     * The panel now attached in fl_extra, or null. It is set only when ExtraFragmentSwitcher runs,
     * not when switchExtra is called.
     */
    Fragment currentExtra;
    private EmoticonFragment emoticonFragment;

    private View dismissView;
    private Handler handler;
    private boolean imeShown;
    private boolean extraShown;
    /**
     * True between an onInputOpened call and the next onInputClosed, which keeps each hook from
     * firing twice in a row.
     */
    private boolean inputOpen;
    private ImeAwareRelativeLayout rootLayout;

    @Override
    public void onImeShown() {
        DebugLog.info(this, "onImeShown");
        imeShown = true;
        // Opening the keyboard closes any extra panel, so the two never show together.
        hideExtra();

        checkInputOpened();
    }

    @Override
    public void onImeHidden() {
        DebugLog.info(this, "onImeHidden");
        imeShown = false;

        checkInputClosed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(getLayoutResId(), null);
        initViews(rootView);
        handler = new Handler(Looper.getMainLooper());
        imeShown = false;
        extraShown = false;
        inputOpen = false;
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dismiss view and the IME-aware root are looked up in the activity layout, so the
        // activity must contain both ids. The root's listener is set only by registerImeListener.
        setDismissView(getActivity().findViewById(R.id.view_dismiss_input));
        rootLayout = (ImeAwareRelativeLayout) getActivity().findViewById(R.id.ime_activity_root);
    }

    public final void registerImeListener() {
        rootLayout.setImeListener(this);
    }

    public void initViews(View rootView) {
        inputEdit = (EditText) rootView.findViewById(R.id.et_input);
        inputEdit.setOnClickListener(this);
        richTextEditor = new RichTextManager(inputEdit);
        richTextEditor.setSpanFilters(new SpanFilters(new TextScaleFilter(TextScaleFilter.TextSize.SMALL)));
        emoticonButton = (Button) rootView.findViewById(R.id.btn_emoticon);
        emoticonButton.setOnClickListener(this);
        rootView.findViewById(R.id.btn_send).setOnClickListener(this);
    }

    protected int getLayoutResId() {
        return R.layout.fragment_chat_input;
    }

    public final void setDismissView(View dismissView) {
        this.dismissView = dismissView;
        this.dismissView.setOnClickListener(new DismissInputListener(this));
    }

    public final void dismissInput() {
        hideIme();
        hideExtra();

    }

    private void hideIme() {
        ImeUtil.hideIME(getActivity(), inputEdit);
    }

    protected final boolean isInputEmpty() {
        return inputEdit.getText().length() == 0;
    }

    private void hideExtra() {
        // Passing the current panel makes switchExtra take its close branch. That removes the
        // panel if there is one, and otherwise just clears extraShown.
        switchExtra(currentExtra);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.view_dismiss_input:
            dismissInput();
            break;
        case R.id.et_input:
            // A tap on the field counts as the keyboard showing, without waiting for onImeShown.
            imeShown = true;
            hideExtra();
            break;
        case R.id.btn_emoticon:
            showEmoticon();
            break;
        case R.id.btn_send:
            String content = inputEdit.getText().toString();
            // Whitespace-only text is not sent. The field is cleared and the panel closed only
            // when sendMessage returns true, so a refused message stays editable.
            if (!StringUtils.isEmpty(content.trim()) && sendMessage(content)) {
                inputEdit.setText(null);
                onInputSent();
                hideExtra();
            }
            break;
        default:
            break;
        }
    }

    public abstract boolean sendMessage(String content);

    protected void onInputSent() {
        // do nothing
    }

    protected void showEmoticon() {
        if (emoticonFragment == null) {
            emoticonFragment = new EmoticonFragment();
            emoticonFragment.setEmoticonListener(new EmoticonCallback(this));
        }

        // A second press on the emoticon button closes the panel and reopens the keyboard 200 ms
        // later.
        if (currentExtra instanceof EmoticonFragment) {
            switchExtra(currentExtra);

            handler.postDelayed(new ShowImeRunnable(this), 200);
        } else {
            switchExtra(emoticonFragment);
        }
    }

    protected final void switchExtra(Fragment extra) {
        // Equal arguments mean close: restore the emoticon icon, drop any panel and maybe report
        // the input closed. Any other fragment is opened after the keyboard is hidden.
        if (currentExtra == extra) {
            emoticonButton.setBackgroundResource(R.drawable.ic_emoticon);
            extraShown = false;
            if (currentExtra != null) {
                getChildFragmentManager().beginTransaction().remove(currentExtra).commitAllowingStateLoss();
                currentExtra = null;
            }

            checkInputClosed();
        } else {
            if (extra == emoticonFragment) {
                emoticonButton.setBackgroundResource(R.drawable.ic_keyboard);
            }
            extraShown = true;
            hideIme();

            // The replace is delayed 120 ms, so currentExtra still holds the old panel, or null,
            // until then. checkInputOpened runs only once the new panel is in place.
            handler.postDelayed(new ExtraFragmentSwitcher(this, extra), 120L);
        }
    }

    void checkInputOpened() {
        // Fires onInputOpened once when the keyboard or a panel becomes visible after everything
        // was closed.
        if (!inputOpen && (imeShown || extraShown)) {
            inputOpen = true;
            onInputOpened();
        }
    }

    private void checkInputClosed() {
        // Reports closed only when neither the keyboard nor a panel remains visible.
        if (inputOpen && !imeShown && !extraShown) {
            inputOpen = false;
            onInputClosed();
        }
    }

    /**
     * Override it to do additional work
     */
    public void onInputOpened() {
        DebugLog.info(this, "on input open");
        if (dismissView != null) {
            dismissView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Override it to do additional work
     */
    public void onInputClosed() {
        DebugLog.info(this, "on input closed");
        if (dismissView != null) {
            dismissView.setVisibility(View.GONE);
        }
        // Clearing focus stops the field from keeping the cursor once the input has closed.
        inputEdit.clearFocus();
    }

    protected final void addTextWatcher(TextWatcher textWatcher) {
        richTextEditor.addWatcher(textWatcher);
    }

}
