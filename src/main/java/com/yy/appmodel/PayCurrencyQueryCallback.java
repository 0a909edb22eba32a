/*
 * Parses a currency-balance reply, records the amount in the model's payQueryCurrencyDic keyed by
 * uid, and notifies the registered callback with uid, currency type and amount.
 */
package com.yy.appmodel;

import com.yy.app.appmodel.http.Http;
import com.yy.a.appmodel.notification.callback.PayCallback;
import com.yy.a.appmodel.util.JsonUtils;
import com.yy.base.util.log.DebugLog;
import com.yy.base.core.notification.DoctorCallbackRegistry;

import org.json.JSONException;
import org.json.JSONObject;

final class PayCurrencyQueryCallback implements Http.Callback {

    final PayModel model;

    PayCurrencyQueryCallback(PayModel m) {
        model = m;
    }

    @Override
    public final void onResult(String url, int status, String result) {
        // The HTTP status is not checked; any non-null body is parsed.
        if (result != null) {
            try {
                JSONObject obj = new JSONObject(result);
                int code = obj.optInt("code");
                boolean res = obj.optBoolean("result");
                String message = obj.optString("message");
                // getJSONObject throws when "data" is absent, so such a reply is only logged and
                // no callback fires.
                JSONObject dataObj = obj.getJSONObject("data");
                int amount = dataObj.optInt("amount");
                int uid = dataObj.optInt("uid");
                int currencyType = dataObj.optInt("currencyType");
                if (model.payQueryCurrencyDic.get(uid) != null && currencyType == 10) {
                    model.payQueryCurrencyDic.remove(uid);
                }
                // The map holds one amount per uid whatever the currency type, so the latest reply
                // for a uid replaces the earlier value.
                model.payQueryCurrencyDic.put(uid, amount);
                DoctorCallbackRegistry.INSTANCE.getCallback(PayCallback.PayQueryCurrencyByHttpCallback.class)
                        .onPayQueryCurrencyByHttp(uid, currencyType, amount);
            } catch (JSONException e) {
                DebugLog.error(JsonUtils.class, "queryCurrencyByHttp error: %s", e);
            }
        }
    }
}
