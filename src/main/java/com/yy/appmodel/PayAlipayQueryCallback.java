/*
 * Forwards the code, message and pay URL from an Alipay pay-URL reply to the registered
 * PayAlipayQueryAckCallback.
 */
package com.yy.appmodel;

import com.yy.app.appmodel.http.Http;
import com.yy.a.appmodel.notification.callback.PayCallback;
import com.yy.a.appmodel.util.JsonUtils;
import com.yy.base.util.log.DebugLog;
import com.duowan.mobile.utils.StringUtils;
import com.yy.base.core.notification.DoctorCallbackRegistry;

import org.json.JSONException;
import org.json.JSONObject;

final class PayAlipayQueryCallback implements Http.Callback {

    final PayModel model;

    PayAlipayQueryCallback(PayModel m) {
        model = m;
    }

    @Override
    public final void onResult(String url, int status, String result) {
        // A non-200 status or an empty body produces no callback at all, so a listener waiting for
        // an ack gets none.
        if (status == 200 && !StringUtils.isEmpty(result)) {
            try {
                JSONObject resultParse = new JSONObject(result);
                int code = resultParse.optInt("code");
                String payUrl = resultParse.optString("payUrl");
                String message = resultParse.optString("message");
                DoctorCallbackRegistry.INSTANCE.getCallback(PayCallback.PayAlipayQueryAckCallback.class).onPayAlipayQueryAck(code, message, payUrl);
            } catch (JSONException e) {
                // Unparseable JSON is reported as code 0 with a fixed failure message and an empty
                // URL. Missing fields instead arrive as 0 or empty strings through optInt and
                // optString.
                DoctorCallbackRegistry.INSTANCE.getCallback(PayCallback.PayAlipayQueryAckCallback.class).onPayAlipayQueryAck(0, "获取支付数据失败", "");
                DebugLog.error(JsonUtils.class, "queryAlipayURI error: %s", e);
            }
        }
    }
}
