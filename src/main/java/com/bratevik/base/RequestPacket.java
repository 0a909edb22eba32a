/*
 * Maps the module and command hooks onto Packet's type and command. The final overrides make
 * getModuleType and getCommandType the only methods subclasses can change.
 */
package com.bratevik.base;

/**
 * A request whose subclasses name their module as getModuleType and their request as
 * getCommandType.
 */
public abstract class RequestPacket extends Packet {
	public int getModuleType() {
		return -1;
	}

	public int getCommandType() {
		return -1;
	}

	@Override
	public final int getType() {
		return getModuleType();
	}

	@Override
	public final int getCommand() {
		return getCommandType();
	}
}
