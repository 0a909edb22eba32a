/*
 * Click listener that closes the dialog through DialogUtilEx's shared instance, whichever view was
 * clicked.
 */
package com.yy.medical.home.live.channel.gift;

import android.view.View;

import com.yy.medical.util.DialogUtilEx;

final class DismissClickListener implements View.OnClickListener
{
    final GiftPanel panel;

    DismissClickListener(GiftPanel giftpanel)
    {
        super();
        panel = giftpanel;
    }

    public final void onClick(View view)
    {
        DialogUtilEx.INSTANCE().dismiss();
    }
}
