/*
 * On click, leaves the channel, finishes the activity and closes the DialogUtilEx dialog, in that
 * order, with no confirmation step.
 */
package com.yy.medical.home.live.channel;

import android.view.View;

import com.yy.appmodel.YYAppModel;
import com.yy.medical.util.DialogUtilEx;

final class  LeaveClickListener implements View.OnClickListener
{
			final ChannelActivity activity;
			
			LeaveClickListener(ChannelActivity activity)
			{
				this.activity = activity;
			}
			
			@Override
			public void onClick(View view) {
				YYAppModel.INSTANCE.channelModel().leave();
				activity.finish();
				DialogUtilEx.INSTANCE().dismiss();
			}
		}
