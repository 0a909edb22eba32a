/*
 * Receives size changes of the resizing container and logs whether the height shrank, which it
 * records as the soft keyboard showing.
 */
package com.yy.medical.home.live.channel.gift;

import com.yy.base.util.log.DebugLog;
import com.yy.medical.widget.ResizeRelativeLayout;

final class ImeSizeListener implements ResizeRelativeLayout.SizeChangedListener {
    final GiftAmountPanel panel;

    ImeSizeListener(GiftAmountPanel amountPanel) {
        panel = amountPanel;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldW, int oldH) {
        // For example, h 900 after oldH 1600 gives true, and growing back gives false.
        boolean imeShow = h < oldH;
        DebugLog.verbose(this, "h=%d, oldh=%d imeShow=%b", new Object[] { Integer.valueOf(h), Integer.valueOf(oldH),
                Boolean.valueOf(imeShow) });
    }
}
