/*
 * Keeps a singly linked free list of w objects for reuse: take pops the head, or builds a new one
 * outside the lock when the list is empty, and recycle pushes back one whose d and e are null.
 * Both guard head and byteCount with the pool's monitor.
 */
package c;

/**
 * A pool of unused segments. This pool is a thread-safe static singleton.
 */
final class SegmentPool {
    /** The maximum number of bytes to pool. */
    private static final long MAX_SIZE = 65536L;

    /** Singleton instance of the pool. */
    static final SegmentPool INSTANCE = new SegmentPool();

    /** Head of the linked list of segments. */
    private w head;

    /** Total bytes in this pool. */
    long byteCount;

    private SegmentPool() {
    }

    final w take() {
        synchronized (this) {
            if (head != null) {
                w result = head;
                head = result.d;
                result.d = null;
                byteCount -= 2048L;
                return result;
            }
        }
        return new w(); // Pool is empty.
    }

    final void recycle(w segment) {
        if (segment.d != null || segment.e != null) {
            throw new IllegalArgumentException();
        }
        synchronized (this) {
            // Each pooled entry counts 2048 against the 65536 cap, so at most 32 are held; any
            // recycled beyond that is simply not linked in.
            if (byteCount + 2048L > MAX_SIZE) {
                return; // Pool is full.
            }
            byteCount += 2048L;
            segment.d = head;
            segment.c = segment.b = 0;
            head = segment;
        }
    }
}
