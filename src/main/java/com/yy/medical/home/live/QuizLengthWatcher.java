/*
 * Caps quiz input length after each edit by deleting characters just before the cursor until the
 * fragment's getDisplayLength measure is at most maxLength (300). It then writes the text back and
 * restores the cursor. The watcher detaches itself while it rewrites the text.
 */
package com.yy.medical.home.live;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.yy.ui.widget.ToastUtil;

final class QuizLengthWatcher implements TextWatcher {
    final QuizInputFragment inputFragment;
    private int maxLength;
    private int selectionEnd;
    private int selectionStart;

    QuizLengthWatcher(QuizInputFragment fragment) {
        inputFragment = fragment;
        maxLength = 300;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        selectionStart = inputFragment.input.getSelectionStart();
        selectionEnd = inputFragment.input.getSelectionEnd();
        // Detached before editing so that delete and setText below don't call afterTextChanged
        // again on this same watcher; it is attached again at the end.
        inputFragment.input.removeTextChangedListener(this);
        if (!TextUtils.isEmpty(inputFragment.input.getText())) {
            // Trim characters before the cursor until the text fits the limit
            while (QuizInputFragment.getDisplayLength(editable.toString()) > maxLength) {
                // With no selection this removes the one character before the cursor: a cursor at
                // 10 deletes range [9,10), and both positions become 9. The toast is shown again
                // on each pass.
                editable.delete(selectionStart - 1, selectionEnd);
                selectionStart--;
                selectionEnd--;
                ToastUtil.showText(inputFragment.getActivity(), "\u60a8\u6700\u591a\u53ea\u80fd\u8f93\u5165150\u4e2a\u5b57");
            }

        }
        inputFragment.input.setText(editable);
        // Puts the cursor at the adjusted start, just after the last character that was kept.
        inputFragment.input.setSelection(selectionStart);
        inputFragment.input.addTextChangedListener(this);
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
