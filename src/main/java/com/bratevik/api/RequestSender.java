/*
 * Declares the packet-sending and EventListener2 registration methods that AuthService also
 * declares, marked explicitly abstract.
 */
package com.bratevik.api;

import com.bratevik.base.EventListener2;
import com.bratevik.base.Packet;

public abstract interface RequestSender {

	public abstract int sendRequest(Packet packet);

	public abstract void watch(EventListener2 listener);

	public abstract void revoke(EventListener2 listener);

}
