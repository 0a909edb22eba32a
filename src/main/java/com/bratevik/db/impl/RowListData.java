/*
 * Decodes several rows from one little-endian buffer: a count, then each row decoded in turn from
 * that same buffer and wrapped in a RowView.
 */
package com.bratevik.db.impl;

import android.util.Log;

import com.bratevik.base.Marshallable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

// 描述查询结果中的多行记录
public final class RowListData extends Marshallable {
  public List rows = new ArrayList();
  
  @Override
  public void unmarshall(byte[] data) {
    if (data.length == 0) {
      Log.i("YYSDK", "get rows error...");
      return;
    }
    ByteBuffer buf = ByteBuffer.wrap(data);
    // Byte order is set before any read, because the row decoders read from this same buffer.
    buf.order(ByteOrder.LITTLE_ENDIAN);
    super.unmarshall(buf);
    int count = popInt();
    for (int i = 0; i < count; i++) {
      RowData row = new RowData();
      // Each row advances the shared buffer, so rows must be decoded in sequence.
      row.unmarshall(buf);
      rows.add(new RowView(row));
    }
  }
  
}
