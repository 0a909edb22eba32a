/*
 * Confirm action of the cancel-subscription dialog. It tells the live model to unsubscribe the
 * fragment's schedule by passing false, then dismisses the dialog shown through DialogUtilEx.
 */
package com.yy.medical.home.live;

import android.view.View;

import com.yy.appmodel.YYAppModel;
import com.yy.medical.util.DialogUtilEx;

final class ConfirmCancelClickListener implements View.OnClickListener {

	public ConfirmCancelClickListener(SubscribeClickListener parent) {
		this.parent = parent;
	}

	public final void onClick(View v) {
		YYAppModel.INSTANCE.liveModel().subscribeSchedule(parent.fragment.scheduleId, false);
		DialogUtilEx.INSTANCE().dismiss();
	}
	final SubscribeClickListener parent;
}
