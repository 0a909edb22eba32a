/*
 * Declares channel operations: joining by sid and subSid with SparseArray properties and extra
 * bytes, subscribing or cancelling app ids, sending packets, registering listeners, reading
 * current ids and leaving.
 */
package com.bratevik.api;

import android.util.SparseArray;

import com.bratevik.base.EventListener;
import com.bratevik.base.Packet;

public interface ChannelService {

	public void cancelSubApps(int[] appIds,Boolean flag);

	public int sendRequest(Packet packet);

	public void watch(EventListener listener);

	public void revoke(EventListener listener);

	public int getSid();

	public int getSubSid();

	public Boolean hasActiveSess();

	public void join(int sid, int subSid,
			SparseArray props, byte[] extra);

	public void subscribeApp(int[] appIds);

	public void leave();
}
