/*
 * Defines symmetric field encoding: marshall and unmarshall must visit the fields in the same
 * order.
 */
package com.yy.a.appmodel.ent.yyprotocol.core;

/**
 * A structure that writes its fields to a Pack and reads them back, in the same order, from an
 * Unpack.
 */
public interface Marshallable {
	void marshall(Pack pack);

	void unmarshall(Unpack unpack);
}
