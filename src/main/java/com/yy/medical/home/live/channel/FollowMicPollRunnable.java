/*
 * While the channel is joined, polls every 500 ms for the first mic holder and stores it in
 * doctorId. Once that value is non-zero, it sends empty message 0.
 */
package com.yy.medical.home.live.channel;

import com.yy.appmodel.YYAppModel;
import com.yy.sdk.TypeInfo;

final class  FollowMicPollRunnable implements Runnable {
	
	final FollowFragment fragment;
	
	FollowMicPollRunnable(FollowFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		// When the channel is not joined, the runnable is not reposted, so polling stops.
		if (YYAppModel.INSTANCE.channelModel().getCurrent() != TypeInfo.ChannelState.ChannelStateNotJoin) {		
			fragment.doctorId = YYAppModel.INSTANCE.channelModel().firstMic();						
			if (fragment.doctorId == 0) {
				fragment.handler.postDelayed(this, 500);
			} else {
				fragment.handler.sendEmptyMessage(0);
			}
		}
	}
}
