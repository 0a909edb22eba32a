/*
 * Retry action of the subscribed video list: it shows the progress bar, hides the retry layout
 * while keeping its space, and asks the live model to query the schedule list again.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.appmodel.YYAppModel;

final class SubscribeVideoClickListener implements View.OnClickListener {
    final SubscribeVideoListActivity activity;

    SubscribeVideoClickListener(SubscribeVideoListActivity subscribeVideoListActivity) {
        this.activity = subscribeVideoListActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.progressBar.setVisibility(View.VISIBLE);
        this.activity.retryLayout.setVisibility(View.INVISIBLE);
        YYAppModel.INSTANCE.liveModel().queryScheduleList();
    }
}
