/*
 * HTTP callback bound to one DoctorInfo. It parses the answer's items array with JsonParserHelper
 * and copies the first item's fields onto that object. It then fires
 * DoctorInfoUiCallback.DoctorInfo, whether or not an item was found.
 */
package com.yy.a.appmodel;

import com.yy.app.appmodel.http.Http;
import com.yy.a.appmodel.notification.callback.DoctorInfoUiCallback;
import com.yy.a.appmodel.util.JsonParserHelper;
import com.yy.base.core.notification.ConsultEventRegistry;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills the DoctorInfo that getDoctorInfo handed out from the batch_get_doctor_info answer (the
 * first item) and reports it. An answer without an item leaves opRet -1, so validDoctorInfo fails.
 */
final class DoctorInfoHttpCallback implements Http.Callback {
    final DoctorInfoModel.DoctorInfo doctor;

    DoctorInfoHttpCallback(DoctorInfoModel model, DoctorInfoModel.DoctorInfo doctor) {
        this.doctor = doctor;
    }

    @Override
    public final void onResult(String url, int code, String data) {
        JSONArray items = JsonParserHelper.parseDataArray(data, "op_ret", "items", 0);
        JSONObject item = items != null ? items.optJSONObject(0) : null;
        if (item == null) {
            doctor.opRet = -1;
        } else {
            // Each field has a fallback when missing: op_ret -1, uid 0, strings empty and
            // evaluation 0, so a partial item still fills every field.
            doctor.opRet = item.optInt("op_ret", -1);
            doctor.doc_uid = item.optLong("uid");
            doctor.nick = item.optString("nick");
            doctor.desc = item.optString("desc");
            doctor.title = item.optString("title");
            doctor.hospital = item.optString("hospital");
            doctor.strOffice = item.optString("office_name");
            doctor.evaluation = (float) item.optDouble("evaluation", 0);
        }
        // The listener receives the same DoctorInfo instance, changed in place.
        ConsultEventRegistry.INSTANCE.getCallback(DoctorInfoUiCallback.DoctorInfo.class).onDoctorInfo(doctor);
    }
}
