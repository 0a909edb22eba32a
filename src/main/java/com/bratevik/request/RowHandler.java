/*
 * Keeps a fixed reference to its owning RequestManager, set once at construction.
 */
package com.bratevik.request;

/**
 * The row-data side of a RequestManager; it keeps the manager it belongs to.
 */
final class RowHandler {
  final RequestManager manager;

  RowHandler(RequestManager manager) {
    this.manager = manager;
  }
}
