/*
 * Base of outgoing requests. The -1 defaults mark a packet that names no module or command until a
 * subclass overrides them.
 */
package com.bratevik.base;

/**
 * A request for the native SDK: getType names the module that takes it and getCommand the
 * request within that module; marshall gives its body. A packet that names no request (-1) is not
 * sent.
 */
public abstract class Packet extends Marshallable {
	public int getType() {
		return -1;
	}

	public int getCommand() {
		return -1;
	}
}
