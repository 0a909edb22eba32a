/*
 * Lists the column names; their ordinals 0, 1 and 2 key row values.
 */
package com.bratevik.db.schema;

/**
 * Columns of the native SDK's tables; a row keys its values by the column's ordinal.
 */
public enum ColumnId {
  dwUid,
  blobCookie,
  strToken
}
