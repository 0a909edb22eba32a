/*
 * When the dialog is cancelled, leaves the channel through the channel model and then finishes the
 * activity.
 */
package com.yy.medical.home.live.channel;

import android.content.DialogInterface;

import com.yy.appmodel.YYAppModel;

final class LeaveCancelListener  implements DialogInterface.OnCancelListener
{
		final ChannelActivity activity;
		
		LeaveCancelListener(ChannelActivity activity)
		{
			this.activity = activity;
		}
		
		@Override
		public void onCancel(DialogInterface dialogInterface) {
			YYAppModel.INSTANCE.channelModel().leave();
			activity.finish();
		}
	}
