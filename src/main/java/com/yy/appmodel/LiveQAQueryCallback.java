/*
 * Passes the HTTP reply, with the question id captured at construction, to
 * LiveQAModel.parseQueryQAResult.
 */
package com.yy.appmodel;

import com.yy.app.appmodel.http.Http;

final class LiveQAQueryCallback implements Http.Callback {

    final LiveQAModel model;
    final long questionId;

    LiveQAQueryCallback(LiveQAModel m, long id) {
        model = m;
        questionId = id;
    }

    @Override
    public final void onResult(String url, int status, String result) {
        model.parseQueryQAResult(questionId, status, result);
    }
}
