/*
 * Click listener on the UNLINK call button that asks the channel model to join the mic queue
 * through doEnQ.
 */
package com.yy.medical.home.live.channel;

import android.view.View;

import com.yy.appmodel.YYAppModel;
import com.yy.base.util.log.DebugLog;

final class EnqueueClickListener implements View.OnClickListener
{
		final ChannelLinkStateView stateView;
		EnqueueClickListener(ChannelLinkStateView stateView)
		{
			this.stateView = stateView;
		}
		
		@Override
		public void onClick(View target) {
			// Availability is checked before the throttle, so offline or guest users get the toast
			// or login screen on every tap.
			if (!stateView.blockIfUnavailable(target.getContext())){
				if (stateView.clickThrottle.isExpired()) {
					DebugLog.debug("mediaFragment", "doEnQ" );
					YYAppModel.INSTANCE.channelModel().doEnQ();
				}
			}
		}
		
}
