/*
 * Click listener that closes whatever dialog DialogUtilEx is currently showing; the click does
 * nothing else.
 */
package com.yy.medical.home.live.channel;

import android.view.View;

import com.yy.medical.util.DialogUtilEx;

final class ActivityDismissClickListener  implements View.OnClickListener
{
	final ChannelActivity activity;
	
	ActivityDismissClickListener(ChannelActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		DialogUtilEx.INSTANCE().dismiss();
	}
	
}
