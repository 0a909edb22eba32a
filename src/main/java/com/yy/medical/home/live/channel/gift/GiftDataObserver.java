/*
 * Watches the gift pager adapter and, on every data change, asks the popup to hide the loading
 * progress if gifts are now present.
 */
package com.yy.medical.home.live.channel.gift;

import android.database.DataSetObserver;

final class GiftDataObserver extends DataSetObserver {
    final GiftPopupWindow popup;

    GiftDataObserver(GiftPopupWindow popupWindow) {
        popup = popupWindow;
    }

    @Override
    public final void onChanged() {
        super.onChanged();
        popup.dismissProgress();
    }
}
