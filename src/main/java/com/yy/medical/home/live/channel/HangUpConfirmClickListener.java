/*
 * Listener for the ok-labelled button of the dequeue dialogs: it leaves the mic queue through
 * doDeQ and then closes the dialog.
 */
package com.yy.medical.home.live.channel;

import android.view.View;

import com.yy.appmodel.YYAppModel;
import com.yy.medical.util.DialogUtilEx;

final class HangUpConfirmClickListener  implements View.OnClickListener
{

		final ChannelLinkStateView stateView;
		
	 
		HangUpConfirmClickListener(ChannelLinkStateView stateView)
		{
			this.stateView = stateView;
		}
		
		
		@Override
		public void onClick(View v) {
			 
			YYAppModel.INSTANCE.channelModel().doDeQ();
			DialogUtilEx.INSTANCE().dismiss();
		}
	}
