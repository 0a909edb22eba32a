/*
 * Turns the reply to a search hot-key query into a list of strings for the registered HotKeyList
 * callback.
 */
package com.yy.appmodel;

import com.yy.app.appmodel.http.Http;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.a.appmodel.util.JsonParserHelper;
import com.yy.base.util.log.DebugLog;
import com.yy.base.core.notification.DoctorCallbackRegistry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class LiveHotKeyCallback implements Http.Callback {

    final LiveModel model;

    LiveHotKeyCallback(LiveModel m) {
        model = m;
    }

    @Override
    public final void onResult(String url, int status, String result) {
        DebugLog.info(this, "querySearchHotKey url=%s,status=%d,result=%s", url, status, result);

        // A null body reports onFail; a body whose items array can't be extracted reports nothing
        // at all.
        if (result == null) {
            DoctorCallbackRegistry.INSTANCE.getCallback(LiveCallback.HotKeyList.class).onFail();
        } else {
            // 解析json
            JSONArray itemsArray = JsonParserHelper.parseDataArray(result, "status", "items");
            if (itemsArray != null) {
                List<String> hotKeyList = new ArrayList<>();
                int count = itemsArray.length();
                for (int i = 0; i < count; ++i) {
                    JSONObject itemObj = itemsArray.optJSONObject(i);
                    // Each item's "content" becomes one key, in server order; a missing field
                    // gives an empty string.
                    String hotKey = itemObj.optString("content");
                    hotKeyList.add(hotKey);
                }
                DoctorCallbackRegistry.INSTANCE.getCallback(LiveCallback.HotKeyList.class).onResult(hotKeyList);
            }
        }
    }
}
