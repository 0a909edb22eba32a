/*
 * Hides the gift popup's loading progress view; the popup runs this on the UI thread once gift
 * data is present.
 */
package com.yy.medical.home.live.channel.gift;

import android.view.View;

import com.yy.base.util.log.DebugLog;

final class DismissProgressTask implements Runnable {
    final GiftPopupWindow popup;

    DismissProgressTask(GiftPopupWindow popupWindow) {
        popup = popupWindow;
    }

    @Override
    public final void run() {
        DebugLog.debug(this, "do run dismissProgressTask");
        popup.progressView.setVisibility(View.GONE);
    }
}
