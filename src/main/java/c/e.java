package c;

/**
 * A buffer of bytes held in pooled segments; b is the number of bytes it holds.
 */
public final class e {
    w a;
    long b;

    public final byte readByte() {
        if (b == 0) {
            throw new IllegalStateException("size == 0");
        }
        w segment = a;
        byte result = segment.a[segment.b++];
        b--;
        if (segment.b == segment.c) {
            release(segment);
        }
        return result;
    }

    /** Reads at most byteCount bytes into sink at offset; returns how many, or -1 when empty. */
    public final int a(byte[] sink, int offset, int byteCount) {
        ac.a(sink.length, offset, byteCount);
        w segment = a;
        if (segment == null) {
            return -1;
        }
        int toCopy = Math.min(byteCount, segment.c - segment.b);
        System.arraycopy(segment.a, segment.b, sink, offset, toCopy);
        segment.b += toCopy;
        b -= toCopy;
        if (segment.b == segment.c) {
            release(segment);
        }
        return toCopy;
    }

    private void release(w segment) {
        a = segment.a();
        SegmentPool.INSTANCE.recycle(segment);
    }
}
