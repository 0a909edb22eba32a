/*
 * Holds what is needed for typing a gift amount: the stub to inflate, the activity and an owner
 * callback. On construction it subscribes to size changes of the resizing container in the
 * gift-amount input mode. The size listener and the soft-keyboard task both reach the activity
 * through this object, so the activity must be set before either runs.
 */
package com.yy.medical.home.live.channel.gift;

import android.app.Activity;
import android.view.ViewStub;

import com.yy.medical.widget.ResizeRelativeLayout;

public final class GiftAmountPanel {
    private ViewStub amountStub;
    private AmountCallback callback;
    Activity activity;
    private Runnable hideImeTask = new ShowImeTask(this);

    /**
     * 构造礼物数量输入面板对象
     * 
     * @param amountStub
     *            数量输入控件填充区
     * @param container
     *            父控件，需要是ResizeRelativeLayout
     * @param callback
     *            回调
     */
    public GiftAmountPanel(Activity activity, ViewStub amountStub, ResizeRelativeLayout container,
            AmountCallback callback) {
        this.amountStub = amountStub;
        this.activity = activity;
        this.callback = callback;
        container.registerListener(ResizeRelativeLayout.ResizeMode.ON_INPUT_GIFT_AMOUNT, new ImeSizeListener(this));
    }

    public interface AmountCallback {
        public String onSetGiftAmount(String giftNum);

        public void onImeHide();

        public void onInputContainershow();
    }
}
