/*
 * Pairs the manager with a mic-event dispatcher, which the constructor creates for that same
 * manager, so both share one IpManager.
 */
package com.bratevik.dispatch2;

/**
 * What IpManager.handleResponse hands a decoded response to: the manager, whose listeners get it,
 * and the dispatcher of the mic events that arrive under 10002.
 */
final class MessageHandler {
    final IpManager ipManager;
    final MicEventDispatcher micDispatcher;

    MessageHandler(IpManager ipManager) {
        this.ipManager = ipManager;
        this.micDispatcher = new MicEventDispatcher(ipManager);
    }
}
