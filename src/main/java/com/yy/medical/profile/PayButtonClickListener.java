/*
 * Starts payment from MoneyPayActivity using the method selected in payServiceAdapter: an ALIPAY
 * item goes to payByAlipay and every other case goes to payByUnionpay.
 */
package com.yy.medical.profile;

import android.view.View;

final class PayButtonClickListener implements View.OnClickListener {
  final MoneyPayActivity activity;
  
  PayButtonClickListener(final MoneyPayActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    PayServiceSelectionAdapter.PayServiceItem payServiceItem = (PayServiceSelectionAdapter.PayServiceItem)activity.payServiceAdapter.getItem(
        activity.payServiceAdapter.getSelectedIndex());
    // Any other selection, including a null item, goes through payByUnionpay.
    if (payServiceItem != null && payServiceItem.type.equals(
        PayServiceSelectionAdapter.PayServiceItem.PayType.ALIPAY)) {
      activity.payByAlipay();
    } else {
      activity.payByUnionpay();
    }
    // On either path, currencyRunnable is posted to run about 5000 ms (5 s) later on the grid
    // view's queue, and each click posts it again.
    activity.creditGridView.postDelayed(activity.currencyRunnable, 5000);
  }

}
