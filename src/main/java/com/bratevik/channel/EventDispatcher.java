/*
 * Keeps the owning ServiceChannel so replies reach its listeners.
 */
package com.bratevik.channel;

public final class EventDispatcher
{
  ServiceChannel channel = null;

  EventDispatcher(ServiceChannel serviceChannel)
  {
    this.channel = serviceChannel;
  }
}
