/*
 * Typed read access to one row's values by integer id, plus a dump of its contents.
 */
package com.bratevik.db;

public interface Row {
  public int getInt32(int id);
  public boolean getBool(int id);
  public byte getByte(int id);
  public String getString(int id);
  public byte[] getBlob(int id);
  
  public void dump();
}
