package com.yy.medical.widget.input;

import android.view.View;

final class ImChatInputMoreClickListener implements View.OnClickListener {
    final ImChatInputFragment fragment;

    ImChatInputMoreClickListener(ImChatInputFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only hides the extra panel; the input is left as it is.
     */
    @Override public final void onClick(View view) {
        fragment.hideExtra();
    }
}
