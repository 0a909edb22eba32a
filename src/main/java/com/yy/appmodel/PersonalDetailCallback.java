/*
 * Parses the data object of the personal-details reply and gives the PersonalDetails callback
 * either a PersonalDetail built by fromJson or, when parsing gives null, onFail.
 */
package com.yy.appmodel;

import com.yy.app.appmodel.http.Http;
import com.yy.a.appmodel.live.LiveCallback;
import com.yy.a.appmodel.live.PersonalDetail;
import com.yy.a.appmodel.util.JsonParserHelper;
import com.yy.base.core.notification.DoctorCallbackRegistry;

import org.json.JSONObject;

/** The user's details of queryPersonalDetail; an unreadable reply is a failure. */
final class PersonalDetailCallback implements Http.Callback {

    @Override
    public final void onResult(String url, int code, String result) {
        JSONObject detail = JsonParserHelper.parseData(result);
        // This proxy is never null; with no screen registered, either call does nothing.
        LiveCallback.PersonalDetails listener = DoctorCallbackRegistry.INSTANCE.getCallback(LiveCallback.PersonalDetails.class);
        if (detail == null) {
            listener.onFail();
        } else {
            listener.onResult(PersonalDetail.fromJson(detail));
        }
    }
}
