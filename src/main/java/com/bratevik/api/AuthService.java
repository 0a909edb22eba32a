/*
 * Declares the authentication contract: sending packets, adding and removing EventListener2
 * listeners, syncing server time, and returning password-derived bytes and token bytes.
 */
package com.bratevik.api;

import com.bratevik.base.EventListener2;
import com.bratevik.base.Packet;

public interface AuthService {  
	public int sendRequest(Packet packet);

	public void watch(EventListener2 listener);

	public void revoke(EventListener2 listener);
	
	public void synServerTime(int serverTime);
	
	public byte[] getPasswdSha1(String pwd);
	
	public byte[] getToken();
}
