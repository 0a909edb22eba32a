/*
 * Reads rows of one table for one app through YYSdk calls and decodes the returned bytes into Row
 * views.
 */
package com.bratevik.db.impl;

import android.util.Log;

import com.bratevik.db.Row;
import com.bratevik.db.RowTable;
import com.bratevik.jni.YYSdk;

import java.util.List;

public final class NativeRowTable implements RowTable {
  private int appId = 0;
  
  private int tableId = 0;
  
  public NativeRowTable(int app, int table) {
    appId = app;
    tableId = table;
  }

  public final Row getRow(int rowId) {
    byte[] data = YYSdk.getRow(appId, tableId, rowId);
    Log.i("YYSDK", "==========getRow, data.length=" + data.length);
    // An empty response leaves every map empty, so the returned view yields a default for each id.
    RowData row = new RowData();
    row.unmarshall(data);
    return new RowView(row);
  }

  public final List getAllRows() {
    byte[] data = YYSdk.getAllRows(appId, tableId);
    RowListData rowList = new RowListData();
    rowList.unmarshall(data);
    // Returns the decoded list itself; an empty response gives an empty list.
    return rowList.rows;
  }
}
