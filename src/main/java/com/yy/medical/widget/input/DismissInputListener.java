/*
 * Click listener that closes both the keyboard and any extra panel of the given chat input.
 */
package com.yy.medical.widget.input;

import android.view.View;

final class DismissInputListener implements View.OnClickListener {
    final ChatInputFragment fragment;

    DismissInputListener(ChatInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.dismissInput();
    }
}
