/*
 * dbId is private and never reassigned here, so this entry always reports 0. getTable builds a new
 * NativeRowTable on every call.
 */
package com.bratevik.db.impl;

import com.bratevik.db.DbEntry;
import com.bratevik.db.RowTable;

/**
 * The pool's database entry: it reads the tables of the login module (DB id 0) from the native
 * SDK.
 */
public final class DefaultRowData implements DbEntry {
  private int dbId = 0;

  public final int getDBId() {
    return dbId;
  }

  public final RowTable getTable(int tableId) {
    return new NativeRowTable(dbId, tableId);
  }
}
