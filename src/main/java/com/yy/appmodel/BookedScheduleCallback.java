/*
 * Converts the reservedIDList array of the booking reply, read with returnCode as the check key,
 * through ScheduleCategory.subscribeListFromJson. It stores the result as the category's subscribe
 * data and then fires ScheduleList with the whole category.
 */
package com.yy.appmodel;

import com.yy.app.appmodel.http.Http;
import com.yy.a.appmodel.live.LiveCallback;
import com.yy.a.appmodel.live.ScheduleCategory;
import com.yy.a.appmodel.util.JsonParserHelper;
import com.yy.base.core.notification.DoctorCallbackRegistry;

import org.json.JSONArray;

/**
 * The aids the user has booked (getBookScheduleList), marked in the schedule category; an
 * unreadable reply changes nothing.
 */
final class BookedScheduleCallback implements Http.Callback {
    final LiveModel model;

    BookedScheduleCallback(LiveModel model) {
        this.model = model;
    }

    @Override
    public final void onResult(String url, int code, String result) {
        JSONArray booked = JsonParserHelper.parseDataArray(result, "returnCode", "reservedIDList");
        if (booked != null) {
            model.scheduleCategory.setSubscribeData(ScheduleCategory.subscribeListFromJson(booked));
            // The programme-list and book-count replies fire this same callback on the same
            // category, so a listener may see it several times, once for each reply.
            DoctorCallbackRegistry.INSTANCE.getCallback(LiveCallback.ScheduleList.class).onResult(model.scheduleCategory);
        }
    }
}
