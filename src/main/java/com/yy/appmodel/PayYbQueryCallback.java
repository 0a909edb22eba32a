/*
 * Reports the balance from a reply parsed by PayModel.parseBalanceResult to the registered
 * PayYbQueryAckCallback.
 */
package com.yy.appmodel;

import com.yy.app.appmodel.http.Http;
import com.yy.a.appmodel.notification.callback.PayCallback;
import com.duowan.mobile.utils.StringUtils;
import com.yy.base.core.notification.DoctorCallbackRegistry;

final class PayYbQueryCallback implements Http.Callback {

    final PayModel model;

    PayYbQueryCallback(PayModel m) {
        model = m;
    }

    @Override
    public final void onResult(String url, int status, String result) {
        // The HTTP status is ignored; an empty body or a null parse result sends no callback.
        if (!StringUtils.isEmpty(result)) {
            PayModel.BalanceResult data = PayModel.parseBalanceResult(result);
            if (data != null) {
                DoctorCallbackRegistry.INSTANCE.getCallback(PayCallback.PayYbQueryAckCallback.class).onPayYbQueryAck(data.balance);
            }
        }
    }
}
