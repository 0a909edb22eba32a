/*
 * Parses the programme-list reply into Schedule rows, stores them as the schedule category's
 * schedule data and fires ScheduleList with the category. The booking-count and booked-list
 * replies later update this same category object and fire the same callback again.
 */
package com.yy.appmodel;

import com.yy.app.appmodel.http.Http;
import com.yy.a.appmodel.live.LiveCallback;
import com.yy.a.appmodel.live.Schedule;
import com.yy.a.appmodel.util.JsonParserHelper;
import com.yy.base.core.notification.DoctorCallbackRegistry;

import org.json.JSONArray;

/**
 * The programmes of queryScheduleList(size, offset): they become the schedule category's list,
 * which asks for their booking counts and the user's bookings; an unreadable reply is a failure.
 */
final class ProgramListCallback implements Http.Callback {
    final LiveModel model;

    ProgramListCallback(LiveModel model) {
        this.model = model;
    }

    @Override
    public final void onResult(String url, int code, String result) {
        // Tries parseDataArray2 with a final argument of 1 first, and falls back to 0 only when
        // that gives null; failure is reported only when both attempts give null.
        JSONArray programs = JsonParserHelper.parseDataArray2(result, "data", "statusCode", "programs", 1);
        if (programs == null) {
            programs = JsonParserHelper.parseDataArray2(result, "data", "statusCode", "programs", 0);
        }
        LiveCallback.ScheduleList listener = DoctorCallbackRegistry.INSTANCE.getCallback(LiveCallback.ScheduleList.class);
        if (programs == null) {
            listener.onFail();
        } else {
            model.scheduleCategory.setScheduleData(Schedule.listFromJson(programs));
            listener.onResult(model.scheduleCategory);
        }
    }
}
