/*
 * On click, joins the channel given by the activity's joinSid and joinSsid through
 * joinAndKickOtherClient, then closes the DialogUtilEx dialog.
 */
package com.yy.medical.home.live.channel;

import android.view.View;

import com.yy.medical.util.DialogUtilEx;

final class ConfirmActionClickListener  implements View.OnClickListener
{
			final ChannelActivity activity;
			
			ConfirmActionClickListener(ChannelActivity activity)
			{
				this.activity = activity;
			}
			
			@Override
			public void onClick(View view) {
				ChannelActivity.joinAndKickOtherClient(activity, activity.joinSid, activity.joinSsid);
				DialogUtilEx.INSTANCE().dismiss();
			}
		}
