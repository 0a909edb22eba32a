/*
 * Handler callback that treats any message as the doctor's mic being ready and calls
 * onDoctorMicReady. It returns true, so the Handler's own handleMessage is skipped.
 */
package com.yy.medical.home.live.channel;

import android.os.Handler;
import android.os.Message;

final class FollowHandlerCallback  implements Handler.Callback{
	
	final FollowFragment fragment;
	
	FollowHandlerCallback(FollowFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		FollowFragment.onDoctorMicReady(fragment);
		return true;
	}
}
