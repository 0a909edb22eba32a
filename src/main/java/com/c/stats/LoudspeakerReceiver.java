/*
 * Broadcast receiver that maps an intent's "state" extra to the channel session loudspeaker flag:
 * 0 turns it on and 1 turns it off.
 */
package com.c.stats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LoudspeakerReceiver extends BroadcastReceiver {
	final MediaVideoImp owner;

	LoudspeakerReceiver(MediaVideoImp owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Intents without a state extra, other state values, or a null session leave the flag
		// unchanged.
		if (intent.hasExtra("state")) {
			if (intent.getIntExtra("state", 0) == 0) {
				if (owner.channelSession != null) {
					owner.channelSession.setLoudspeakerStatus(true);
				}
			} else if (intent.getIntExtra("state", 0) == 1 && owner.channelSession != null) {
				owner.channelSession.setLoudspeakerStatus(false);
			}
		}
	}
}
