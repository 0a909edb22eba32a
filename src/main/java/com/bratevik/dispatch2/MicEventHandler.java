/*
 * Callback contract for decoding mic-event payloads; it receives the dispatcher that invoked it.
 */
package com.bratevik.dispatch2;

/**
 * Decodes the mic events of one type, given the whole response payload, header included.
 */
public interface MicEventHandler {
    public void onMicEvent(byte[] payload, MicEventDispatcher dispatcher);
}
