/*
 * A Runnable that asks the pay model to query currency over HTTP, passing the fixed argument 10.
 */
package com.yy.medical.profile;

import com.yy.appmodel.YYAppModel;

final class QueryCurrencyRunnable
  implements Runnable
{
  final MoneyPayActivity activity;

  QueryCurrencyRunnable(MoneyPayActivity activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    YYAppModel.INSTANCE.payModel().queryCurrencyByHttp(10);
  }
}
