/*
 * Dismisses the dialog currently shown through DialogUtilEx, then opens the pay screen's error
 * dialog with the pay_server_error string.
 */
package com.yy.medical.profile;

import com.yy.medical.R;
import com.yy.medical.util.DialogUtilEx;

final class PayServerErrorRunnable
  implements Runnable
{
  final MoneyPayActivity activity;

  PayServerErrorRunnable(MoneyPayActivity activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    DialogUtilEx.INSTANCE().dismiss();
    this.activity.showErrorDialog(this.activity.getResources().getString(R.string.pay_server_error));
  }
}
