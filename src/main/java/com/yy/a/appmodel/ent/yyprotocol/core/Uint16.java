/*
 * Wraps an int kept within 0 to 65535, so equal values compare and hash the same whatever sign the
 * input had.
 */
package com.yy.a.appmodel.ent.yyprotocol.core;

/**
 * An unsigned 16-bit value, held in an int. A Number, so JSON bodies write it as a number.
 */
public class Uint16 extends Number {
	private static final long serialVersionUID = 1L;

	private final int value;

	public Uint16(int value) {
		// Masking keeps the low 16 bits: -1 becomes 65535 and 65536 becomes 0.
		this.value = value & 0xFFFF;
	}

	public static Uint16 toUInt(int value) {
		return new Uint16(value);
	}

	public int toInt() {
		return value;
	}

	public short toShort() {
		// Gives back the same 16 bits as a signed short for Pack: 65535 gives -1.
		return (short) value;
	}

	@Override
	public int intValue() {
		return value;
	}

	@Override
	public long longValue() {
		return value;
	}

	@Override
	public float floatValue() {
		return value;
	}

	@Override
	public double doubleValue() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Uint16 && ((Uint16) o).value == value;
	}

	@Override
	public int hashCode() {
		return value;
	}

	@Override
	public String toString() {
		return Integer.toString(value);
	}
}
