/*
 * Push-to-talk on the LINKED view. A press opens the mic and starts HoldRepeatRunnable; lifting or
 * cancelling sets released, so that runnable closes the mic.
 */
package com.yy.medical.home.live.channel;

import android.view.MotionEvent;
import android.view.View;

import com.yy.appmodel.YYAppModel;

final class LinkedTouchListener  implements View.OnTouchListener
{
			final ChannelLinkStateView stateView;
			LinkedTouchListener(ChannelLinkStateView stateView)
			{
				this.stateView = stateView;
			}
			
			@Override
			public boolean onTouch(View target, MotionEvent event) {
				if (!stateView.blockIfUnavailable(target.getContext())){
					if (stateView.state != ChannelLinkStateView.LinkState.LINKED) {
						// In any state other than LINKED, a press left over from before only
						// closes the mic.
						if (stateView.micPressed) {
							YYAppModel.INSTANCE.channelModel().closeMic();
						}
					} else {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							stateView.released = false;
							// If the mic is already open, the press starts no second poll; it only
							// clears released and redraws.
							if (!YYAppModel.INSTANCE.channelModel().isMicOpened()) {
								stateView.micPressed = true;
								YYAppModel.INSTANCE.channelModel().openMic();
								stateView.handler.postDelayed(stateView.holdRunnable, 500);
							}
							stateView.notifyDataSetChanged();
						}else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
								stateView.released = true;
						}
					}
				}
				// Always returns false, so the event is not consumed here.
				return false;
			}
		

	}
