/*
 * Fixed list of amount choices, ordered largest first, each pairing a value with a localized
 * label; GiftAmountAdapter copies it into its rows when it is constructed.
 */
package com.yy.medical.home.live.channel.gift;

import android.content.Context;

import com.yy.medical.R;

import java.util.ArrayList;

final class GiftAmountList extends ArrayList<GiftAmountAdapter.GiftAmount>
{
    final GiftAmountAdapter owner;
    final Context context;
    GiftAmountList(GiftAmountAdapter giftamountadapter, Context context1)
    {
        super();
        owner = giftamountadapter;
        context = context1;
        
        // Insertion order is the display order; selection and highlighting compare the values, not
        // the labels.
        add(new GiftAmountAdapter.GiftAmount(9999,
                context.getString(R.string.str_gift_amount_1314)));
        add(new GiftAmountAdapter.GiftAmount(888,
                context.getString(R.string.str_gift_amount_520)));
        add(new GiftAmountAdapter.GiftAmount(666,
                context.getString(R.string.str_gift_amount_188)));
        add(new GiftAmountAdapter.GiftAmount(188,
                context.getString(R.string.str_gift_amount_66)));
        add(new GiftAmountAdapter.GiftAmount(66,
                context.getString(R.string.str_gift_amount_30)));
        add(new GiftAmountAdapter.GiftAmount(10,
                context.getString(R.string.str_gift_amount_10)));
        add(new GiftAmountAdapter.GiftAmount(1,
                context.getString(R.string.str_gift_amount_1)));
    }
}
