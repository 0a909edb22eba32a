/*
 * Handles the subscribe button on the herald intro fragment. When offline it toasts a network
 * error, and a user who is not logged in is sent to login. Otherwise the fragment's schedule
 * decides: a subscribed schedule gets a confirmation dialog, and an unsubscribed one is subscribed
 * through the live model at once.
 */
package com.yy.medical.home.live;

import android.view.View;

import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.live.ScheduleData;
import com.yy.ui.widget.ToastUtil;
import com.yy.medical.R;
import com.yy.medical.util.DialogUtilEx;
import com.yy.medical.util.NavigationUtil;
import com.yy.medical.widget.dialog.Dialogs;

final class SubscribeClickListener implements View.OnClickListener {

	final HaroldIntroFragment fragment;

	SubscribeClickListener(HaroldIntroFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		if (!YYAppModel.INSTANCE.isNetworkConnect()) {
			ToastUtil.showResource(fragment.getActivity(), R.string.network_error);
			return;
		}

		if (!YYAppModel.INSTANCE.loginModel().isUserLogin()) {
			NavigationUtil.toLogin(fragment.getActivity());
			return;
		}

		ScheduleData schedule = YYAppModel.INSTANCE.liveModel().getSchedule(fragment.scheduleId);
		// With no schedule in the live model, only the button's selected state and label flip;
		// nothing is sent to the model.
		if (schedule == null) {
			fragment.subscribeButton.setSelected(!fragment.subscribeButton.isSelected());
			if (fragment.subscribeButton.isSelected()) {
				fragment.subscribeButton.setText("取消预订");
			} else {
				fragment.subscribeButton.setText("预订");
			}
		} else if (schedule.subscribe) {
			Dialogs.TipDialogFragment dialog = new Dialogs.TipDialogFragment();
			dialog.setMessage("您要取消节目预订吗？");
			// The button labelled back only dismisses, while the one labelled ok carries the
			// unsubscribe; setCancelable(false) means the dialog cannot be dismissed any other
			// way.
			dialog.setConfirmButton(R.string.back, new CancelDialogClickListener(this));
			dialog.setCancelButton(view.getResources().getString(R.string.ok), new ConfirmCancelClickListener(this));
			dialog.setCancelable(false);
			DialogUtilEx.INSTANCE().show(dialog);
		} else {
			YYAppModel.INSTANCE.liveModel().subscribeSchedule(fragment.scheduleId, true);
		}
	}
}
