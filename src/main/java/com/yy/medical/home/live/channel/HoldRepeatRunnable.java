/*
 * Checks every 500 ms while the talk button is held. After release, it closes the mic and keeps
 * rechecking every 500 ms until isMicOpened is false, then clears micPressed and redraws.
 */
package com.yy.medical.home.live.channel;

import com.yy.appmodel.YYAppModel;

final class HoldRepeatRunnable  implements Runnable {
	
	final ChannelLinkStateView stateView;
	
	HoldRepeatRunnable(ChannelLinkStateView stateView)
	{
		this.stateView = stateView;
	}
	
	@Override
	public void run() {
		if (stateView.released) {
			if (YYAppModel.INSTANCE.channelModel().isMicOpened()) {
				YYAppModel.INSTANCE.channelModel().closeMic();
				// Removing before posting keeps a single pending copy of holdRunnable.
				stateView.handler.removeCallbacks(stateView.holdRunnable);
				stateView.handler.postDelayed(stateView.holdRunnable, 500);
			}else{
				stateView.micPressed = false;
				stateView.handler.removeCallbacks(stateView.holdRunnable);
				stateView.notifyDataSetChanged();
			}
		} else {
			stateView.handler.removeCallbacks(stateView.holdRunnable);
			stateView.handler.postDelayed(stateView.holdRunnable, 500);
		}

	}
}
