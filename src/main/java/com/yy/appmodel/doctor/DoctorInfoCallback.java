/*
 * Handles the batch doctor-info response. On success it builds a DoctorInfo from the single item,
 * caches it, notifies listeners and then chains the video request for the same doctor. An item
 * whose op_ret is not 0 produces a failure notification.
 */
package com.yy.appmodel.doctor;

import com.yy.app.appmodel.http.Http;
import com.yy.a.appmodel.notification.callback.DoctorCallback;
import com.yy.a.appmodel.util.JsonParserHelper;
import com.yy.base.core.notification.DoctorCallbackRegistry;

import org.json.JSONArray;
import org.json.JSONObject;

final class DoctorInfoCallback implements Http.Callback {

    /*===================*/
    //  field

    final DoctorInfoQuery query;
    final long doctorUid;

    /*===================*/
    //  method

    DoctorInfoCallback(DoctorInfoQuery q, long u) {
        query = q;
        doctorUid = u;
    }

    @Override
    public final void onResult(String reqName, int status, String body) {
        JSONArray ja = JsonParserHelper.parseDataArray(body, "op_ret", "items", 0);
        // Only a result array of exactly one element is handled. A null, empty or longer array
        // sends no notification at all.
        if (ja != null && ja.length() == 1) {
            JSONObject jo = ja.optJSONObject(0);
            // A missing op_ret defaults to -1, which is treated as failure.
            if (jo.optInt("op_ret", -1) == 0) {
                DoctorInfo info = new DoctorInfo();
                // The cache key is the uid from the response, not doctorUid.
                info.uid = jo.optLong("uid");
                info.nick = jo.optString("nick");
                info.desc = jo.optString("desc");
                info.hospital = jo.optString("hospital");
                info.strOffice = jo.optString("office_name");
                info.title = jo.optString("title");
                // A missing evaluation gives NaN from optDouble.
                info.evaluation = (float) jo.optDouble("evaluation");
                info.hospitalGrade = jo.optInt("hospital_grade");
                info.setAvatar(jo.optString("avatar"));

                query.cache.cache(info.uid, info);
            
                DoctorCallbackRegistry.INSTANCE.getCallback(DoctorCallback.QueryDoctorInfoResult.class)
                        .onQueryDoctorInfoResult(info.uid, info, true);

                // Listeners are notified before videos are fetched, so they first see the info
                // without videos.
                query.queryDoctorVideos(info.uid);
            } else {
                // The failure reports the requested uid with null info.
                DoctorCallbackRegistry.INSTANCE.getCallback(DoctorCallback.QueryDoctorInfoResult.class)
                        .onQueryDoctorInfoResult(doctorUid, null, false);
            }
        }
    }
}
