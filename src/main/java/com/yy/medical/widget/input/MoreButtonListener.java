/*
 * Click listener that closes the keyboard and panels, then opens the function panel. The first
 * step leaves currentExtra null, so the second always opens the panel rather than toggling it
 * closed.
 */
package com.yy.medical.widget.input;

import android.view.View;

final class MoreButtonListener implements View.OnClickListener {
    final CommonChatInputFragment fragment;

    MoreButtonListener(CommonChatInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.dismissInput();
        fragment.showFunctionPanel();
    }
}
