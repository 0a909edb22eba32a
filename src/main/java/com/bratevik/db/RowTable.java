/*
 * Looks up a single row by id, or all rows of one table.
 */
package com.bratevik.db;

import java.util.List;

public interface RowTable {
  
  public Row getRow(int rowId);
  public List getAllRows();

}
