/*
 * Holds a byte array that starts empty and grows by copying whenever more bytes are merged.
 */
package com.yy.a.appmodel.ent.yyprotocol.core;

/**
 * The bytes of one message body.
 */
public class ByteString {
	private byte[] bytes = new byte[0];

	public byte[] getBytes() {
		return bytes;
	}

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

	/** Appends more to the end, as a subclass does after its parent's fields. */
	public void merge(byte[] more) {
		// Makes a new array each time: merging 2 bytes onto 3 gives a 5-byte array. getBytes
		// returns the field itself, not a copy.
		byte[] joined = new byte[bytes.length + more.length];
		System.arraycopy(bytes, 0, joined, 0, bytes.length);
		System.arraycopy(more, 0, joined, bytes.length, more.length);
		bytes = joined;
	}
}
