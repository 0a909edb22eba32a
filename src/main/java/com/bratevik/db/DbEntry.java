/*
 * Declares one database of the native SDK: its numeric id, and lookup of its tables by id.
 */
package com.bratevik.db;

/**
 * One database of the native SDK, held in the RowPool. Its DB id names the SDK module whose tables
 * it reads; an id of 0 leaves the entry free for reuse.
 */
public interface DbEntry {
  public int getDBId();

  public RowTable getTable(int tableId);
}
