/*
 * Parses the doctor-video JSON on a background thread. Then, on the thread that delivers
 * onPostExecute, it attaches the videos to the cached doctor, notifies listeners and asks whether
 * the doctor is subscribed.
 */
package com.yy.appmodel.doctor;

import android.os.AsyncTask;
import android.util.Log;

import com.yy.a.appmodel.live.OfficeVideo;
import com.yy.a.appmodel.notification.callback.DoctorCallback;
import com.yy.base.core.notification.DoctorCallbackRegistry;

import java.util.List;

final class VideoListParseTask extends AsyncTask {

    /*===================*/
    //  field

    final DoctorVideosCallback callback;

    /*===================*/
    //  method

    VideoListParseTask(DoctorVideosCallback cb) {
        super();
        callback = cb;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The only parameter is the response body passed by DoctorVideosCallback.
        return OfficeVideo.listFromJson(((String[]) params)[0]);
    }

    @Override
    protected final void onPostExecute(Object result) {
        List v = (List) result;
        DoctorInfo info = callback.query.cache.getData(callback.doctorUid);
        // Without a cached doctor nothing is notified and no subscription check is made.
        if (info == null) {
            Log.e("DoctorInfoQuery", "queryDoctorVideos unknown doctor");
            return;
        }

        // Only the first OfficeVideo and its first DoctorVideo are used. Otherwise videos keeps
        // its earlier value.
        if (v != null && v.size() > 0) {
            OfficeVideo o = (OfficeVideo) v.get(0);
            if (o != null && o.docVideoList.size() > 0) {
                info.videos = ((OfficeVideo.DoctorVideo) o.docVideoList.get(0)).videoList;
            }
        }
        // Re-caches the same object and notifies even when no videos were found.
        callback.query.cache.cache(info.uid, info);

        DoctorCallbackRegistry.INSTANCE.getCallback(DoctorCallback.QueryDoctorInfoResult.class)
                .onQueryDoctorInfoResult(info.uid, info, true);

        callback.query.queryIsSubscribedDoctor(info.uid);
    }
}
