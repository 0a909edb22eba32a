/*
 * Forwards the code, message and pay URL from a web pay-URL reply to the registered
 * PayWebQueryAckCallback.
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

final class PayWebQueryCallback implements Http.Callback {

    final PayModel model;

    PayWebQueryCallback(PayModel m) {
        model = m;
    }

    @Override
    public final void onResult(String url, int status, String result) {
        // A non-200 status or an empty body produces no callback, so a listener gets no ack in
        // that case.
        if (status == 200 && !StringUtils.isEmpty(result)) {
            try {
                JSONObject resultParse = new JSONObject(result);
                int code = resultParse.optInt("code");
                String payUrl = resultParse.optString("payUrl");
                String message = resultParse.optString("message");
                DoctorCallbackRegistry.INSTANCE.getCallback(PayCallback.PayWebQueryAckCallback.class).onPayWebQueryAck(code, message, payUrl);
            } catch (JSONException e) {
                // Unparseable JSON is reported as code 0 with a fixed failure message and an empty
                // URL; missing fields arrive as 0 or empty strings.
                DoctorCallbackRegistry.INSTANCE.getCallback(PayCallback.PayWebQueryAckCallback.class).onPayWebQueryAck(0, "获取支付数据失败", "");
                DebugLog.error(JsonUtils.class, "queryWebURI error: %s", e);
            }
        }
    }
}
