/*
 * Passes the raw response body to VideoListParseTask for parsing off the calling thread. The
 * request name and status are not checked.
 */
package com.yy.appmodel.doctor;

import com.yy.app.appmodel.http.Http;

final class DoctorVideosCallback implements Http.Callback {

    /*===================*/
    //  field

    final DoctorInfoQuery query;
    final long doctorUid;

    /*===================*/
    //  method
    
    DoctorVideosCallback(DoctorInfoQuery q, long u) {
        query = q;
        doctorUid = u;
    }

    @Override
    public final void onResult(String reqName, int status, String body) {
        (new VideoListParseTask(this)).execute(new String[]{body});
    }

}
