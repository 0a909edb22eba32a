/*
 * Decodes a serialized row into five maps keyed by column id. Sections come in a fixed order:
 * int32, byte, bool, blob, then string. Each section is a count followed by that many key/value
 * pairs. The byte-array form decodes a standalone row, and the ByteBuffer form decodes a row
 * inside a list that shares one buffer.
 */
package com.bratevik.db.impl;

import android.util.Log;

import com.bratevik.base.Marshallable;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

// 描述DB中的一行数据
public final class RowData extends Marshallable {
  // 5种类型的数值
  public Map int32Values = new HashMap();
  public Map byteValues = new HashMap();
  public Map boolValues = new HashMap();
  public Map stringValues = new HashMap();
  public Map blobValues = new HashMap(); /*byte[]*/
  
  public RowData() {
  }

  @Override
  public void unmarshall(byte[] data) {
    // Empty input is treated as no row, so the maps stay empty and a RowView returns its defaults.
    if (data.length == 0) {
      Log.i("YYSDK", "no such row...");
      return;
    }
    super.unmarshall(data);
    // Sections must be read in the writer's order, or every later field is misread. A repeated key
    // overwrites the earlier value.
    int count = popInt();
    for (int i = 0; i < count; i++) {
      int key = popInt();
      int val = popInt();
      int32Values.put(key, val);
    }
    count = popInt();
    for (int i = 0; i < count; i++) {
      int key = popInt();
      byte val = popByte();
      byteValues.put(key, val);
    }
    count = popInt();
    for (int i = 0; i < count; i++) {
      int key = popInt();
      boolean val = popBool();
      boolValues.put(key, val);
    }
    count = popInt();
    for (int i = 0; i < count; i++) {
      int key = popInt();
      byte[] val = popBytes();
      blobValues.put(key, val);
    }
    count = popInt();
    for (int i = 0; i < count; i++) {
      int key = popInt();
      String val = popString16UTF8();
      stringValues.put(key, val);
    }
  }
  
  @Override
  public void unmarshall(ByteBuffer buf) {
    super.unmarshall(buf);
    // Unlike the byte-array form, this path reads a header before the count sections.
    readHeader();
    int count;
    count = popInt();
    for (int i = 0; i < count; i++) {
      int key = popInt();
      int val = popInt();
      int32Values.put(key, val);
    }
    count = popInt();
    for (int i = 0; i < count; i++) {
      int key = popInt();
      byte val = popByte();
      byteValues.put(key, val);
    }
    count = popInt();
    for (int i = 0; i < count; i++) {
      int key = popInt();
      boolean val = popBool();
      boolValues.put(key, val);
    }
    count = popInt();
    for (int i = 0; i < count; i++) {
      int key = popInt();
      byte[] val = popBytes();
      blobValues.put(key, val);
    }
    count = popInt();
    for (int i = 0; i < count; i++) {
      int key = popInt();
      String val = popString16UTF8();
      stringValues.put(key, val);
    }
  }

  
}
