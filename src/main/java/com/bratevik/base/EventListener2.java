/*
 * Callback contract that receives each decoded Event.
 */
package com.bratevik.base;

/**
 * Receives the events that a service decodes; watch registers it and revoke removes it.
 */
public interface EventListener2 {
	public void onEvent(Event event);
}
