/*
 * Keeps a fixed reference to the RequestManager whose requests it sends.
 */
package com.bratevik.request;

/**
 * Sends the id-list requests that RequestManager builds, through that manager's transport.
 */
final class RequestSender {
  final RequestManager target;

  RequestSender(RequestManager manager) {
    target = manager;
  }
}
