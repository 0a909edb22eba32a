/*
 * Click listener that closes the dialog through DialogUtilEx and then opens the payment screen
 * from the panel's fragment activity.
 */
package com.yy.medical.home.live.channel.gift;

import android.view.View;

import com.yy.medical.util.DialogUtilEx;
import com.yy.medical.util.NavigationUtil;

final class PayClickListener implements View.OnClickListener
{
    final GiftPanel panel;

    PayClickListener(GiftPanel giftpanel)
    {
        super();
        panel = giftpanel;
    }

    public final void onClick(View view)
    {
        DialogUtilEx.INSTANCE().dismiss();
        // The fragment must still be attached, because getActivity returns null otherwise.
        NavigationUtil.toMoneyPayActivity(panel.fragment.getActivity());
    }
}
