/*
 * Base for incoming decoded messages; every subclass reports a type id through getEventType.
 */
package com.bratevik.base;

/**
 * A decoded message that the SDK hands to its listeners. Each family of messages reports its type
 * here: the id that its constructor or its own header sets.
 */
public abstract class Event extends Marshallable {
	public abstract int getEventType();
}
