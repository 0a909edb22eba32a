/*
 * Toggles the soft keyboard through the panel activity's input method service, passing no show
 * flags and HIDE_NOT_ALWAYS as the hide flag.
 */
package com.yy.medical.home.live.channel.gift;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ShowImeTask implements Runnable {
    final GiftAmountPanel panel;

    ShowImeTask(GiftAmountPanel amountPanel) {
        panel = amountPanel;
    }

    @Override
    public final void run() {
        ((InputMethodManager) panel.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
