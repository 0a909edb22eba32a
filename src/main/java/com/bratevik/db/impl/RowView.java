/*
 * Wraps a RowData and returns typed values by column id, with a default when the id is absent.
 */
package com.bratevik.db.impl;

import com.bratevik.db.Row;

public final class RowView implements Row {
  private RowData row = null;
  
  public RowView(RowData data){
	row = data;
  }

  /**
   * A missing id returns 0, so a stored 0 cannot be told apart from absence; getBool and getByte
   * behave the same way.
   */
  public final int getInt32(int key){
    return row.int32Values.containsKey(key) ?
        ((Integer) row.int32Values.get(key)).intValue() : 0;
  }

  public final boolean getBool(int key){
    return row.boolValues.containsKey(key) ?
        ((Boolean) row.boolValues.get(key)).booleanValue() : false;
  }

  public final byte getByte(int key) {
    return row.byteValues.containsKey(key) ?
        ((Byte) row.byteValues.get(key)).byteValue() : (byte)0;
  }

  /**
   * An absent id gives an empty string rather than null.
   */
  public final String getString(int key) {
    return row.stringValues.containsKey(key) ?
        (String) row.stringValues.get(key) : "";
  }
  
  /**
   * An absent id gives a new one-byte array holding 0, not an empty array.
   */
  public final byte[] getBlob(int key) {
    return row.blobValues.containsKey(key) ?
            (byte[]) row.blobValues.get(key) : new byte[]{0};
  }
  
  /**
   * Prints the int32, bool, byte and string maps; blob values are not printed.
   */
  public final void dump(){
	System.out.println(row.int32Values);
	System.out.println( row.boolValues);
	System.out.println(row.byteValues);
	System.out.println(row.stringValues);
  }
}
