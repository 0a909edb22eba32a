/*
 * Pairs a body's writer and its reader over the same ByteString.
 */
package com.yy.a.appmodel.ent.yyprotocol.core;

/**
 * A message body that writes itself into a ByteString and reads itself back from one.
 */
public interface ByteStringable {
	void toString(ByteString buffer);

	void unString(ByteString buffer);
}
