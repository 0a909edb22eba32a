/*
 * Stores a non-null reply as the model's snapshot URL before calling notifySnapShot, so listeners
 * read the new value. The HTTP status is not checked.
 */
package com.yy.appmodel;

import com.yy.app.appmodel.http.Http;
import com.yy.base.util.log.DebugLog;

final class SnapShotCallback implements Http.Callback {

    final UpdateModel model;

    SnapShotCallback(UpdateModel m) {
        model = m;
    }

    @Override
    public final void onResult(String url, int status, String result) {
        if (result != null) {
            model.snapShotUrl = result;
            DebugLog.verbose(this, "latest snapshot : %s", result);
            model.notifySnapShot();
        }
    }
}
