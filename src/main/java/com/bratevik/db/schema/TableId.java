/*
 * Lists the only table, which is addressed by its ordinal, 0.
 */
package com.bratevik.db.schema;

/**
 * The native SDK's tables; a table is addressed by its ordinal.
 */
public enum TableId {
  E_TBL_LOGINUINFO
}
