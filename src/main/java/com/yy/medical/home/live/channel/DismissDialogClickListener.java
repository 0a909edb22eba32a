/*
 * Listener for the cancel-labelled button of the dequeue dialogs. It only closes the dialog, so
 * the queue place is kept.
 */
package com.yy.medical.home.live.channel;

import android.view.View;

import com.yy.medical.util.DialogUtilEx;

final class DismissDialogClickListener  implements View.OnClickListener
{

	final ChannelLinkStateView stateView;
	
	DismissDialogClickListener(ChannelLinkStateView stateView)
	{
		this.stateView = stateView;
	}
	
	@Override
	public void onClick(View v) {
		DialogUtilEx.INSTANCE().dismiss();
	}

}
