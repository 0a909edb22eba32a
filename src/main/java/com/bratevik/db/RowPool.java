/*
 * Lazily creates a singleton pool of DbEntry rows and hands out a reusable entry. It appends a new
 * DefaultRowData when no entry is free.
 */
package com.bratevik.db;

import com.bratevik.db.impl.DefaultRowData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RowPool {
  private static RowPool instance = null;
  
  private List rows = null;

  private RowPool() {
    rows = new ArrayList();
  }

  public static RowPool getInstance() {
    if (instance == null) {
      instance = new RowPool();
    }
    return instance;
  }
  
  // Reuses the first entry whose DB id is 0, otherwise creates a new one
  public final DbEntry acquireRow(){
	  DbEntry row = null;
	  for(Iterator it = rows.iterator(); it.hasNext(); ){
		  DbEntry candidate = (DbEntry) it.next();
		  // A DB id of 0 marks an entry as free. Entries are never removed, so the list only
		  // grows.
		  if(candidate.getDBId() == 0){
			  row = candidate;
			  break;
		  }
	  }
	  
	  if(row == null){
		  // The new entry is added to the pool before it is returned, so a later call can pick it
		  // up once its DB id reads 0.
		  row = new DefaultRowData();
		  rows.add(row);
	  }
	  return row;
  }

}
