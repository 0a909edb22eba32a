/*
 * The lookup is filled once, at construction, from the adapter's items and keyed by each amount's
 * value. Later adapter changes do not reach it, and a repeated value keeps the last amount put.
 */
package com.yy.medical.home.live.channel.gift;

import android.util.SparseArray;

/**
 * The adapter's amount choices by value.
 */
final class AmountLookup extends SparseArray<GiftAmountAdapter.GiftAmount> {
    AmountLookup(GiftAmountAdapter owner) {
        for (int i = 0; i < owner.getCount(); i++) {
            GiftAmountAdapter.GiftAmount amount = (GiftAmountAdapter.GiftAmount) owner.getItem(i);
            put(amount.value, amount);
        }
    }
}
