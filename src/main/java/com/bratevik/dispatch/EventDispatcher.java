/*
 * Receives native events and, for event id 3, hands the command and payload to a PacketRouter. The
 * router decodes each response and calls back notifyListeners, which delivers it to every
 * registered EventListener2 while holding this object's lock.
 */
package com.bratevik.dispatch;

import com.bratevik.base.EventListener2;
import com.bratevik.base.Event;
import com.bratevik.manager.ProtoManagerImpl;

import java.util.ArrayList;
import java.util.Iterator;

public final class EventDispatcher {
	ProtoManagerImpl sdk;
	ArrayList listeners;
	PacketRouter packetHandler;
	public EventDispatcher(ProtoManagerImpl _sdk) {
		listeners = new ArrayList();
		packetHandler = new PacketRouter(this);
		sdk = _sdk;
	}
	/**
	 * Event ids other than 3 are dropped here, so only id 3 reaches the router.
	 */
	public final void dispatchEvent(int eventId, int cmd, byte[] blobReserved) {
		
		if(eventId == 3) {
			packetHandler.handlePacket(cmd, blobReserved);
		}
	}
	public final void notifyListeners(Event event) {
		if (event == null) {
			return;
		}

		synchronized (this) {
			Iterator it = listeners.iterator();
			while (it.hasNext()) {
				EventListener2 listener = (EventListener2) it.next();
				listener.onEvent(event);
			}
		}
	}
}
