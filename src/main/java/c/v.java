/*
 * Adapts the wrapped u to an InputStream: when a.a.b is zero, each read first calls a.b.read with
 * 2048, returns -1 if that call returns -1, and otherwise reads from a.a. Every method except
 * close and toString throws once a.c is set, and available caps a.a.b at Integer.MAX_VALUE.
 */
package c;

import java.io.IOException;
import java.io.InputStream;

final class v extends InputStream {

	v(u source) {
		a = source;
	}

	@Override
	public final int read() throws IOException {
		if (a.c) throw new IOException("closed");
		return a.a.b == 0 && a.b.read(a.a, 2048L) == -1
				? -1
				: a.a.readByte() & 0xff;
	}

	@Override
	public final int read(byte[] data, int offset, int byteCount) throws IOException {
		if (a.c) throw new IOException("closed");
		ac.a(data.length, offset, byteCount);

		return a.a.b == 0 && a.b.read(a.a, 2048L) == -1
				? -1
				: a.a.a(data, offset, byteCount);
	}

	@Override
	public final int available() throws IOException {
		if (a.c) throw new IOException("closed");
		return (int) Math.min(a.a.b, 2147483647L);
	}

	@Override
	public final void close() throws IOException {
		a.close();
	}

	@Override
	public final String toString() {
		return a + ".inputStream()";
	}

	final u a;
}
