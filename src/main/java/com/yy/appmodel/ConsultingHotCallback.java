/*
 * Reads the data array of the hot-consultations reply, checked against statusCode, into
 * ConsultingHotItem objects kept in reply order. It hands the list to the ConsultingHot callback,
 * or calls its onFail when no array can be read.
 */
package com.yy.appmodel;

import com.yy.app.appmodel.http.Http;
import com.yy.a.appmodel.live.LiveCallback;
import com.yy.a.appmodel.util.JsonParserHelper;
import com.yy.base.core.notification.DoctorCallbackRegistry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The hot consultations of queryConsultingHot; an unreadable reply is a failure. */
final class ConsultingHotCallback implements Http.Callback {

    @Override
    public final void onResult(String url, int code, String result) {
        JSONArray items = JsonParserHelper.parseDataArray(result, "statusCode", "data");
        // getCallback always returns a proxy, so this is never null; with no registered listener,
        // both onFail and onResult do nothing.
        LiveCallback.ConsultingHot listener = DoctorCallbackRegistry.INSTANCE.getCallback(LiveCallback.ConsultingHot.class);
        if (items == null) {
            listener.onFail();
            return;
        }
        // An empty array still counts as a result: onResult gets an empty list, not onFail.
        List hots = new ArrayList();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            LiveCallback.ConsultingHotItem hot = new LiveCallback.ConsultingHotItem();
            // The opt getters give 0 or the empty string for a missing field, so an item is added
            // even when some of its fields are absent.
            hot.consultid = item.optLong("consultid");
            hot.docId = item.optLong("docId");
            hot.strTitle = item.optString("strTitle");
            hot.strLastAnswer = item.optString("strLastAnswer");
            hots.add(hot);
        }
        listener.onResult(hots);
    }
}
