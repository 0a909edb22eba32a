/*
 * Click handler on the money screen's tongbi row; each tap starts MoneyPayActivity with no extras,
 * through NavigationUtil.toMoneyPayActivity.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.medical.util.NavigationUtil;

/**
 * The tongbi row of MoneyActivity: opens the payment screen, where tongbi are bought.
 */
final class TongbiClickListener implements View.OnClickListener {
    final MoneyActivity activity;

    TongbiClickListener(MoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        NavigationUtil.toMoneyPayActivity(activity);
    }
}
