/*
 * Handles a tap on a video row of the profile list. If getMyMicIndex is negative, playback opens
 * at once. Otherwise a non-cancelable tip dialog is shown; its message depends on isImInChorus,
 * warning that watching will end queuing or end the link.
 */
package com.yy.medical.profile.doctorProfile;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.live.OfficeVideo;
import com.yy.medical.R;
import com.yy.medical.util.DialogUtilEx;
import com.yy.medical.util.NavigationUtil;
import com.yy.medical.widget.dialog.Dialogs;

final class VideoClickListener implements View.OnClickListener {
	final DoctorProfileActivity.VideoListAdapter adapter;
	final OfficeVideo.Video video;

	VideoClickListener(DoctorProfileActivity.VideoListAdapter adapter, OfficeVideo.Video video) {
		this.adapter = adapter;
		this.video = video;
	}

	@Override
	public final void onClick(View view) {
		DoctorProfileActivity activity = adapter.getActivity();
		Dialogs.TipDialogFragment dialog = null;
		// A mic index of 0 or more is what triggers the warning dialog instead of direct playback.
		if (YYAppModel.INSTANCE.channelModel().getMyMicIndex() >= 0) {
			dialog = new Dialogs.TipDialogFragment();
			boolean inChorus = YYAppModel.INSTANCE.channelModel().isImInChorus();
			if (!inChorus) {
				dialog.setMessage("正在排队，观看视频将导致您中止排队，您确定要观看吗？");
			} else {
				dialog.setMessage("正在与医生连线，观看视频将导致您中止连线，您确定要观看吗？");
			}
			dialog.setCancelable(false);
		}

		if (dialog == null) {
			Activity context = (Activity) view.getContext();
			Log.v("play", video.url);
			NavigationUtil.toFullScreenActivity(context, video.videoID, video.author);
		} else {
			// Cleared before the dialog appears so that a link-state change meanwhile does not
			// finish the page; onResume sets it back.
			activity.canFinish = false;
			// The button labelled to watch is set as the cancel button and runs
			// PlayConfirmListener, while the button labelled cancel runs WatchCancelListener.
			dialog.setCancelButton(activity.getString(R.string.button_watch_video), new PlayConfirmListener(
					this, view));
			dialog.setConfirmButton(R.string.button_cancel, new WatchCancelListener(this, view));
			dialog.setCancelable(false);
			DialogUtilEx.INSTANCE().show(dialog);
		}
	}
}
