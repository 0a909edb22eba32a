/*
 * Turns incoming module-4 messages into reply objects chosen by message type and passes each one
 * to every registered listener. Outgoing packets go through the ProtoManagerImpl given at
 * construction. The listener list is guarded by this channel's own lock, which is shared by watch,
 * revoke and the notification loop. Type-4 replies also forward the raw bytes to the media service
 * and log the reply code.
 */
package com.bratevik.channel;

import android.util.Log;

import com.bratevik.api.ReplyMsgs;
import com.bratevik.api.RequestSender;
import com.bratevik.api.YySdk;
import com.bratevik.base.Event;
import com.bratevik.base.EventListener2;
import com.bratevik.base.Packet;
import com.bratevik.manager.ProtoManagerImpl;

import java.util.ArrayList;

public final class ServiceChannel
  implements RequestSender
{
  EventDispatcher dispatcher;
  ArrayList listeners;
  ProtoManagerImpl transport;

  public ServiceChannel(ProtoManagerImpl manager)
  {
    this.transport = manager;
    this.listeners = new ArrayList<>();
    this.dispatcher = new EventDispatcher(this);
  }

  /**
   * Calls every listener while holding this channel's lock, so watch and revoke on other threads
   * wait until all listeners have run.
   */
  private void notifyListeners(Event event)
  {
    synchronized (this)
    {
      for (EventListener2 listener : (ArrayList<EventListener2>) this.listeners)
        listener.onEvent(event);
    }
  }

  public final void handleMessage(int module, int type, byte[] data)
  {
    // only service channel messages (module 4) are handled here
    if (module == 4)
    {
      // The dispatcher was built with this same instance, so notifications reach this object's
      // listener list.
      EventDispatcher eventDispatcher = this.dispatcher;
      switch (type)
      {
      // Each handled type builds a fresh reply, fills it from data and then notifies listeners.
      // Type 3 and any other unlisted type fall through to default and are dropped.
      case 1:
      {
        ReplyMsgs.BytesReply bytesReply = new ReplyMsgs.BytesReply();
        bytesReply.unmarshall(data);
        eventDispatcher.channel.notifyListeners(bytesReply);
        break;
      }
      case 2:
      {
        ReplyMsgs.IntArraysReply intArraysReply = new ReplyMsgs.IntArraysReply();
        intArraysReply.unmarshall(data);
        eventDispatcher.channel.notifyListeners(intArraysReply);
        break;
      }
      case 4:
      {
        ReplyMsgs.CodeReply codeReply = new ReplyMsgs.CodeReply();
        codeReply.unmarshall(data);
        eventDispatcher.channel.notifyListeners(codeReply);
        // Listeners get the decoded reply first; the media service then receives the unparsed
        // bytes.
        YySdk.getInstance().getMediaService().onSignal2MediaEvent(4, codeReply.getEventType(), data);
        Log.i("ServiceChannel", "ServiceChannel state = " + codeReply.code);
        break;
      }
      case 5:
      {
        ReplyMsgs.NamedReply namedReply = new ReplyMsgs.NamedReply();
        namedReply.unmarshall(data);
        eventDispatcher.channel.notifyListeners(namedReply);
        break;
      }
      default:
        break;
      }
    }
  }

  @Override
  public final int sendRequest(Packet packet)
  {
    // A null packet returns -1 without reaching the transport; otherwise the transport's result is
    // returned as is.
    return packet == null ? -1 : this.transport.sendRequest2(packet);
  }

  @Override
  public final void watch(EventListener2 listener)
  {
    synchronized (this)
    {
      // Null and already-present listeners are ignored, so registering one twice still delivers
      // each event once.
      if ((listener != null) && (!this.listeners.contains(listener)))
        this.listeners.add(listener);
    }
  }

  @Override
  public final void revoke(EventListener2 listener)
  {
    synchronized (this)
    {
      // Revoking a null or unregistered listener changes nothing.
      if ((listener != null) && (this.listeners.contains(listener)))
        this.listeners.remove(listener);
    }
  }
}
