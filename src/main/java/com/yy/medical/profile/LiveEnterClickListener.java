/*
 * Click handler that opens the channel screen for the sid and ssid of the personal detail captured
 * when the listener was made.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.a.appmodel.live.PersonalDetail;
import com.yy.appmodel.StatisticModel;
import com.yy.medical.util.NavigationUtil;

/**
 * Enters the room where the user of the detail page is live.
 */
final class LiveEnterClickListener implements View.OnClickListener {
    final DetailActivity activity;
    final PersonalDetail detail;

    LiveEnterClickListener(DetailActivity activity, PersonalDetail detail) {
        this.activity = activity;
        this.detail = detail;
    }

    @Override
    public final void onClick(View view) {
        // The four-argument toChannel adds liveId -1, and the sid and ssid come from the detail
        // object held here, read at click time.
        NavigationUtil.toChannel(activity, detail.sid, detail.ssid, StatisticModel.ENTER_CHANNEL_FROM_OTHER_PROFILE);
    }
}
