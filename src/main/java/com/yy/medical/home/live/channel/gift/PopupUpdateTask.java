/*
 * Restores the gift popup's window animation after the popup was shown without one, and applies it
 * to the live window through update().
 */
package com.yy.medical.home.live.channel.gift;

import com.yy.medical.R;

final class PopupUpdateTask implements Runnable {
    final GiftPopupWindow popup;

    PopupUpdateTask(GiftPopupWindow popupWindow) {
        popup = popupWindow;
    }

    @Override
    public final void run() {
        // 设置Popup动画
        popup.popupWindow.setAnimationStyle(R.style.GiftPopupAnimation);
        popup.popupWindow.update();
    }
}
