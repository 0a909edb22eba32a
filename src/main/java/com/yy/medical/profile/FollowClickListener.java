/*
 * Click handler for the follow button; each tap sends one follow or unfollow request for the
 * page's uid to the live model.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.appmodel.YYAppModel;

/**
 * The detail page's follow button, made with the follow state it shows: a tap asks for the
 * opposite, and the answer comes back to the page through LiveCallback.FollowLive.
 */
final class FollowClickListener implements View.OnClickListener {
    final DetailActivity activity;
    /**
     * Fixed when the listener is made, so a second tap on the same listener sends the same request
     * again until a listener with the new state replaces it.
     */
    final boolean isFollowed;

    FollowClickListener(DetailActivity activity, boolean isFollowed) {
        this.activity = activity;
        this.isFollowed = isFollowed;
    }

    @Override
    public final void onClick(View view) {
        YYAppModel.INSTANCE.liveModel().followLive(activity.uid, !isFollowed);
    }
}
