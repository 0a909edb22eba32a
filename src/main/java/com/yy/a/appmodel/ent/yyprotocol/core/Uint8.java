/*
 * Wraps an int kept within 0 to 255.
 */
package com.yy.a.appmodel.ent.yyprotocol.core;

/**
 * An unsigned 8-bit value, held in an int.
 */
public class Uint8 {
	private final int value;

	public Uint8(int value) {
		// Masking turns a signed byte read by Unpack, such as -1, into 255.
		this.value = value & 0xFF;
	}

	public int toInt() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Uint8 && ((Uint8) o).value == value;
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
