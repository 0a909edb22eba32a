/*
 * Pairs a Source with its own buffer of type e and records whether it is closed. close shuts the
 * source once, then drains the buffer.
 */
package c;

import java.io.IOException;

/**
 * A source read through the buffer a; b is the underlying source, c is set once closed.
 */
final class u implements java.io.Closeable {
    final e a = new e();
    final Source b;
    boolean c;

    u(Source source) {
        b = source;
    }

    @Override
    public final void close() throws IOException {
        // A second call returns at once, so the source is closed only once.
        if (c) {
            return;
        }
        c = true;
        b.close();
        // readByte is called on a until a.b reaches 0.
        while (a.b > 0) {
            a.readByte();
        }
    }

    @Override
    public final String toString() {
        return "buffer(" + b + ")";
    }
}
