/*
 * Wraps a long kept within 0 to 4294967295. equals and hashCode use that value, so it works as a
 * map key, as UnmarshalContainer uses it.
 */
package com.yy.a.appmodel.ent.yyprotocol.core;

/**
 * An unsigned 32-bit value, held in a long. A Number, so JSON bodies write it as a number.
 */
public class Uint32 extends Number {
	private static final long serialVersionUID = 1L;

	private final long value;

	public Uint32(int value) {
		// The int is masked after widening, so -3 becomes 4294967293 rather than a negative long.
		this.value = value & 0xFFFFFFFFL;
	}

	public Uint32(long value) {
		this.value = value & 0xFFFFFFFFL;
	}

	public static Uint32 toUInt(int value) {
		return new Uint32(value);
	}

	/** The same 32 bits as a signed int: 0xFFFFFFFD gives -3. */
	public int toInt() {
		return (int) value;
	}

	public long toLong() {
		return value;
	}

	@Override
	public int intValue() {
		return (int) value;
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
		return o instanceof Uint32 && ((Uint32) o).value == value;
	}

	@Override
	public int hashCode() {
		// Equal values give equal hashes; values of 2^31 and above hash to their signed int.
		return (int) value;
	}

	@Override
	public String toString() {
		return Long.toString(value);
	}
}
