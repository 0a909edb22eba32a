/*
 * Reads fields in sequence from the wrapped array, moving one position forward as it goes. Each
 * pop checks the remaining bytes first.
 */
package com.yy.a.appmodel.ent.yyprotocol.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads, in order, the fields that Pack writes. Reading past the end throws UnpackException.
 */
public class Unpack {
	private final ByteBuffer buffer;

	public Unpack(byte[] bytes) {
		buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
	}

	public Uint32 popUint32() {
		return new Uint32(need(4).getInt());
	}

	public Uint16 popUint16() {
		return new Uint16(need(2).getShort());
	}

	public Uint8 popUint8() {
		return new Uint8(need(1).get());
	}

	public boolean popBoolean() {
		return need(1).get() != 0;
	}

	public String popString() {
		// The uint16 length is masked to 0–65535 before that many bytes are read.
		return popBytes(need(2).getShort() & 0xFFFF);
	}

	public String popString32() {
		// A uint32 length of 2^31 or more reads as a negative int, and need rejects it.
		return popBytes(need(4).getInt());
	}

	private String popBytes(int length) {
		ByteBuffer source = need(length);
		byte[] bytes = new byte[length];
		source.get(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	private ByteBuffer need(int count) {
		// Checked before any read, so the failing read consumes nothing. popUint32 with 3 bytes
		// left throws "need 4 bytes at ..., have 3".
		if (count < 0 || buffer.remaining() < count) {
			throw new UnpackException("need " + count + " bytes at " + buffer.position() + ", have " + buffer.remaining());
		}
		return buffer;
	}
}
