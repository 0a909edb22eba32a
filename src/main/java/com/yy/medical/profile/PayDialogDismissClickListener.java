/*
 * Click listener in MoneyPayActivity's payment flow that calls dismiss on DialogUtilEx's shared
 * instance.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.medical.util.DialogUtilEx;

final class PayDialogDismissClickListener implements View.OnClickListener {
  final MoneyPayActivity activity;
  
  PayDialogDismissClickListener(final MoneyPayActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    DialogUtilEx.INSTANCE().dismiss();
  }
}
