/*
 * Handles the server reply to a praise request. Codes 0 and 3 from model.result count as accepted
 * and do nothing more. Any other code logs the body, sets the question back to not praised in the
 * cache for the current live, and reports failure. The failure is a server error when the HTTP
 * status was 200 and a network error otherwise.
 */
package com.yy.appmodel;

import android.util.Log;

import com.yy.app.appmodel.http.Http;
import com.yy.a.appmodel.notification.callback.QACallback;
import com.yy.a.appmodel.util.JsonParserHelper;
import com.yy.base.core.notification.DoctorCallbackRegistry;

import org.json.JSONObject;

final class GoodQACallback implements Http.Callback {

    final LiveQAModel model;
    final long questionId;

    GoodQACallback(LiveQAModel m, long id) {
        model = m;
        questionId = id;
    }

    @Override
    public final void onResult(String url, int status, String result) {
        Log.v("LiveQAModel", "good QA result:" + result);

        JSONObject json = JsonParserHelper.string2Json(result);
        int res = model.result(json);
        if (res != 0 && res != 3) {
            Log.e("goodQA", "unknown result:" + result);
            model.cache.goodQA(model.currentLiveId, questionId, false);
            DoctorCallbackRegistry.INSTANCE.getCallback(QACallback.GoodQAResult.class).onGoodQAResult(questionId,
                status == 200 ? Http.ERR.ERR_SERVER_FAILED : Http.ERR.ERR_NETWORK_FAILED);
        }
    }
}
