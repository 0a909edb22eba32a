/*
 * Serializes fields into a growable little-endian write buffer and decodes them from a separate
 * read buffer. A decoder must pop fields in exactly the order the sender pushed them, because
 * nothing in the format marks a field's type.
 */
package com.bratevik.base;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * Reads and writes the signal SDK's little-endian wire format. Byte arrays and strings carry a
 * 16-bit length (popBytes32 a 32-bit one), and an empty one reads back as null; int arrays carry
 * a 32-bit count; a bool is one byte. unmarshall(ByteBuffer) reads from a buffer shared with the
 * caller, so a nested record continues where its container stands.
 */
public class Marshallable {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final Charset UTF16LE = Charset.forName("UTF-16LE");

	protected ByteBuffer mBuffer;
	/**
	 * The write buffer is separate from mBuffer, so one object can decode and encode
	 * independently.
	 */
	private ByteBuffer out = newOut(64);

	public void unmarshall(byte[] data) {
		// Wrapping a byte array fixes little-endian order. A buffer passed to the other overload
		// keeps whatever order the caller set on it.
		unmarshall(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN));
	}

	public void unmarshall(ByteBuffer buffer) {
		mBuffer = buffer;
	}

	/**
	 * A record inside a list is preceded by its length in bytes; the reader only steps over it.
	 */
	public int readHeader() {
		return popInt();
	}

	/**
	 * The bytes pushed so far. The write buffer starts empty again, so a packet marshalled twice
	 * gives the same bytes twice.
	 */
	public byte[] marshall() {
		// position() equals the number of bytes pushed, and flip makes exactly those bytes
		// readable.
		byte[] bytes = new byte[out.position()];
		out.flip();
		out.get(bytes);
		out = newOut(64);
		return bytes;
	}

	public int popInt() {
		return mBuffer.getInt();
	}

	public long popInt64() {
		return mBuffer.getLong();
	}

	public short popShort() {
		return mBuffer.getShort();
	}

	public byte popByte() {
		return mBuffer.get();
	}

	public boolean popBool() {
		return mBuffer.get() != 0;
	}

	public byte[] popBytes() {
		// The mask reads the 16-bit length as unsigned, so lengths up to 65535 come back positive.
		return popBytes(mBuffer.getShort() & 0xFFFF);
	}

	public byte[] popBytes32() {
		return popBytes(mBuffer.getInt());
	}

	private byte[] popBytes(int length) {
		// A negative 32-bit length from popBytes32 also yields null, consuming only the prefix.
		if (length <= 0) {
			return null;
		}
		byte[] bytes = new byte[length];
		mBuffer.get(bytes);
		return bytes;
	}

	public int[] popIntArray() {
		// A negative count throws NegativeArraySizeException.
		int[] values = new int[mBuffer.getInt()];
		for (int i = 0; i < values.length; i++) {
			values[i] = mBuffer.getInt();
		}
		return values;
	}

	public String popString16() {
		byte[] bytes = popBytes();
		return bytes == null ? null : new String(bytes, UTF16LE);
	}

	public String popString16UTF8() {
		byte[] bytes = popBytes();
		return bytes == null ? null : new String(bytes, UTF8);
	}

	public void pushInt(int value) {
		reserve(4).putInt(value);
	}

	public void pushInt64(long value) {
		reserve(8).putLong(value);
	}

	public void pushShort(short value) {
		reserve(2).putShort(value);
	}

	public void pushByte(byte value) {
		reserve(1).put(value);
	}

	public void pushBool(boolean value) {
		pushByte((byte) (value ? 1 : 0));
	}

	/** A null array goes out as an empty one. */
	public void pushBytes(byte[] bytes) {
		int length = bytes == null ? 0 : bytes.length;
		// The length is written as a short, so a reader sees only its low 16 bits.
		reserve(2 + length).putShort((short) length);
		if (length > 0) {
			out.put(bytes);
		}
	}

	public void pushBytes32(byte[] bytes) {
		int length = bytes == null ? 0 : bytes.length;
		reserve(4 + length).putInt(length);
		if (length > 0) {
			out.put(bytes);
		}
	}

	public void pushIntArray(int[] values) {
		int count = values == null ? 0 : values.length;
		pushInt(count);
		for (int i = 0; i < count; i++) {
			pushInt(values[i]);
		}
	}

	/** A null string goes out as an empty one. */
	public void pushString16(String value) {
		pushBytes(value == null ? null : value.getBytes(UTF16LE));
	}

	private ByteBuffer reserve(int size) {
		if (out.remaining() < size) {
			// Growth at least doubles the capacity. Example: capacity 64 with 60 bytes used and 8
			// requested grows to 128. Pushing 1000 bytes into a fresh buffer asks for 1002 and
			// gets 1002.
			ByteBuffer bigger = newOut(Math.max(out.capacity() * 2, out.position() + size));
			// flip exposes the bytes written so far, and put copies them over, leaving the new
			// buffer's position after them.
			out.flip();
			bigger.put(out);
			out = bigger;
		}
		return out;
	}

	private static ByteBuffer newOut(int capacity) {
		return ByteBuffer.allocate(capacity).order(ByteOrder.LITTLE_ENDIAN);
	}
}
