/*
 * Click listener on the LINKING view's spinning background. It asks, in a non-cancelable dialog,
 * whether to give up the place in line, and uses the hand-down wording while the state is LINKED.
 */
package com.yy.medical.home.live.channel;

import android.view.View;

import com.yy.medical.R;
import com.yy.medical.util.DialogUtilEx;
import com.yy.medical.widget.dialog.Dialogs;

final class LinkingStateClickListener implements View.OnClickListener
{

			final ChannelLinkStateView stateView;
			
		 
		LinkingStateClickListener(ChannelLinkStateView stateView)
		{
			this.stateView = stateView;
		}
		
			@Override
			public void onClick(View target) {
				// The tap is ignored unless clickThrottle has expired; then offline or guest users
				// are stopped by blockIfUnavailable.
				if(stateView.clickThrottle.isExpired())
				{
					if (!stateView.blockIfUnavailable(target.getContext()))
					{
						final Dialogs.TipDialogFragment dialogFragment = new Dialogs.TipDialogFragment();
						if (ChannelLinkStateView.LinkState.LINKED == stateView.state ) {
							dialogFragment.setMessage(target.getContext().getResources().getString(R.string.hand_down_ack));
						} else {
							dialogFragment.setMessage(target.getContext().getResources().getString(R.string.cancel_line_ack));
						}
						// The cancel-labelled button only dismisses. The ok-labelled button runs
						// HangUpConfirmClickListener, which calls doDeQ and dismisses.
						dialogFragment.setConfirmButton(R.string.cancel, new DismissDialogClickListener(stateView));
						dialogFragment.setCancelButton(target.getContext().getResources().getString(R.string.ok), new HangUpConfirmClickListener(stateView));
						dialogFragment.setCancelable(false);
						DialogUtilEx.INSTANCE().show(dialogFragment);
					}

				 
				}
			}
		}
