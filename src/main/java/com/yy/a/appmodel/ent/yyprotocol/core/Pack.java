/*
 * Collects pushed fields at the buffer's position and hands back only the bytes written. Every
 * push returns this, so calls can be chained.
 */
package com.yy.a.appmodel.ent.yyprotocol.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Writes little-endian fields into a buffer that grows as needed. A string is its UTF-8 bytes
 * after a uint16 length; pushString32 takes a uint32 length. A boolean is one byte, 1 or 0.
 */
public class Pack {
	/**
	 * Starts at 256 bytes; room replaces the buffer when a push would not fit.
	 */
	private ByteBuffer buffer = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN);

	public Pack push(Uint32 value) {
		room(4).putInt(value.toInt());
		return this;
	}

	public Pack push(Uint16 value) {
		room(2).putShort(value.toShort());
		return this;
	}

	public Pack push(Uint8 value) {
		room(1).put((byte) value.toInt());
		return this;
	}

	public Pack push(boolean value) {
		room(1).put((byte) (value ? 1 : 0));
		return this;
	}

	public Pack push(String value) {
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		// The length is the UTF-8 byte count, not the char count: "é" pushes 2 + 2 bytes.
		room(2 + bytes.length).putShort((short) bytes.length).put(bytes);
		return this;
	}

	public Pack pushString32(byte[] bytes) {
		room(4 + bytes.length).putInt(bytes.length).put(bytes);
		return this;
	}

	public int size() {
		return buffer.position();
	}

	/**
	 * Copies only up to position, so unused capacity is never returned; size gives the same count.
	 */
	public byte[] toBytes() {
		byte[] bytes = new byte[buffer.position()];
		System.arraycopy(buffer.array(), 0, bytes, 0, bytes.length);
		return bytes;
	}

	private ByteBuffer room(int count) {
		if (buffer.remaining() < count) {
			// Grows to twice the capacity or to just enough, whichever is more. At position 250 in
			// 256 bytes, a 10-byte push gives max(512, 260) = 512.
			ByteBuffer larger = ByteBuffer.allocate(Math.max(buffer.capacity() * 2, buffer.position() + count))
					.order(ByteOrder.LITTLE_ENDIAN);
			// flip limits the old buffer to what was written, so put copies exactly those bytes
			// and leaves larger positioned after them.
			buffer.flip();
			larger.put(buffer);
			buffer = larger;
		}
		return buffer;
	}
}
