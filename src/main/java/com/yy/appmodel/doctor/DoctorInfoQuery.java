/*
 * Entry point for doctor data. queryDoctorInfo leads to DoctorInfoCallback, which caches and
 * notifies and then calls queryDoctorVideos. That leads to DoctorVideosCallback and
 * VideoListParseTask, which attach the videos, notify again and end with queryIsSubscribedDoctor.
 * The callbacks reach http and cache through these package-private fields.
 */
package com.yy.appmodel.doctor;

import com.yy.appmodel.LoginModel;
import com.yy.appmodel.channel.MedicalSubscribeParser;
import com.yy.app.appmodel.http.Http;
import com.yy.app.appmodel.http.HttpHelper;
import com.yy.a.appmodel.notification.callback.DoctorCallback;
import com.yy.base.core.notification.DoctorCallbackRegistry;

public class DoctorInfoQuery {

    /*===================*/
    //  field

    Http http;
    DoctorCache cache;

    /*===================*/
    //  method

    public DoctorInfoQuery(Http h, DoctorCache c) {
        http = h;
        cache = c;
    }

    /**
     * query doctor info and also subscribe info
     */
    public void queryDoctorInfo(long uid) {
        // The callback keeps the uid so a failed response can still report which doctor was asked
        // for.
        HttpHelper.get(http, "batch_get_doctor_info", new DoctorInfoCallback(this, uid), uid);
    }

    final void queryDoctorVideos(long uid) {
        HttpHelper.get(http, "doctorVideos", new DoctorVideosCallback(this, uid), uid);
    }

    /**
     * Acts only on cached doctors. It sets the flag and notifies listeners before sending the
     * request, so the cached state changes right away; the request's reply is not handled here.
     */
    public void subscribeDoctor(long uid, boolean sub) {
        DoctorInfo info = cache.getData(uid);
        if (info != null) {
            info.subscribe = sub;
            // notification with cache
            DoctorCallbackRegistry.INSTANCE.getCallback(DoctorCallback.QueryDoctorInfoResult.class)
                    .onQueryDoctorInfoResult(info.uid, info, true);
            // request to change subscription
            MedicalSubscribeParser.sendSubscribeReq(0, 0, uid, sub);
        }
    }

    public void queryIsSubscribedDoctor(long uid) {
        // only query for a valid uid
        if (LoginModel.isValidUid(uid)) {
            MedicalSubscribeParser.sendIsSubscribeReq(uid);
        }
    }

}
