/*
 * Reads the reserveCountMap of a booking-count reply, checked against returnCode, into one count
 * per aid in the order of the aid list it was built with. It stores both lists together in the
 * model's schedule category, then fires the ScheduleList callback with that category.
 */
package com.yy.appmodel;

import com.yy.app.appmodel.http.Http;
import com.yy.a.appmodel.live.LiveCallback;
import com.yy.a.appmodel.util.JsonParserHelper;
import com.yy.base.core.notification.DoctorCallbackRegistry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The booking counts of queryScheduleBookCount, by aid (an aid missing from the reply has none),
 * set into the schedule category; an unreadable reply changes nothing.
 */
final class BookCountCallback implements Http.Callback {
    final LiveModel model;
    final List aidList;

    BookCountCallback(LiveModel model, List aidList) {
        this.model = model;
        this.aidList = aidList;
    }

    @Override
    public final void onResult(String url, int code, String result) {
        JSONObject counts = JsonParserHelper.parseDataObject(result, "returnCode", "reserveCountMap");
        if (counts != null) {
            List bookCounts = new ArrayList();
            for (Object aid : aidList) {
                // Keys are String.valueOf(aid), and optInt gives 0 for a missing key, so the
                // counts always match aidList in length and order. For example, aids [7, 9] with
                // the map {"7": 3} give [3, 0].
                bookCounts.add(counts.optInt(String.valueOf(aid)));
            }
            model.scheduleCategory.setBookCountData(aidList, bookCounts);
            DoctorCallbackRegistry.INSTANCE.getCallback(LiveCallback.ScheduleList.class).onResult(model.scheduleCategory);
        }
    }
}
