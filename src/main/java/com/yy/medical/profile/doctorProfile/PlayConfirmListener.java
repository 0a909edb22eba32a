/*
 * Confirm action of the dialog VideoClickListener shows while the user is queued or linked. It
 * closes the dialog, calls the channel model's doDeQ, then opens full-screen playback of the
 * chosen video.
 */
package com.yy.medical.profile.doctorProfile;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.yy.appmodel.YYAppModel;
import com.yy.medical.util.DialogUtilEx;
import com.yy.medical.util.NavigationUtil;

final class PlayConfirmListener implements View.OnClickListener {
	final VideoClickListener parent;
	final View view;

	PlayConfirmListener(VideoClickListener parent, View view) {
		this.parent = parent;
		this.view = view;
	}

	@Override
	public final void onClick(View view1) {
		DialogUtilEx.INSTANCE().dismiss();
		YYAppModel.INSTANCE.channelModel().doDeQ();
		// Uses the tapped video row's context, an Activity, rather than the dialog button's.
		Activity context = (Activity) view.getContext();
		Log.v("play", parent.video.url);
		NavigationUtil.toFullScreenActivity(context, parent.video.videoID, parent.video.author);
	}
}
