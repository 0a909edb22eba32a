/*
 * Cancel action of the warning dialog: it closes the dialog and, only when isImInChorus reports an
 * active link, finishes the activity owning the tapped row. Otherwise the user stays on the page.
 */
package com.yy.medical.profile.doctorProfile;

import android.app.Activity;
import android.view.View;

import com.yy.appmodel.YYAppModel;
import com.yy.medical.util.DialogUtilEx;

final class WatchCancelListener implements View.OnClickListener {
	final VideoClickListener parent;
	final View view;

	WatchCancelListener(VideoClickListener parent, View view) {
		this.parent = parent;
		this.view = view;
	}

	@Override
	public final void onClick(View view1) {
		DialogUtilEx.INSTANCE().dismiss();
		boolean inChorus = YYAppModel.INSTANCE.channelModel().isImInChorus();
		if (inChorus) {
			Activity activity = (Activity) view.getContext();
			activity.finish();
		}
	}
}
