/*
 * Holds 2048 bytes of one buffer segment and can unlink the segment from a doubly linked circular
 * list, returning the next one.
 */
package c;

/**
 * A segment of a buffer: bytes a[b..c) are readable; d and e link it into its buffer's circular
 * list, or d links it into the segment pool.
 */
final class w {
    final byte[] a = new byte[2048];
    int b;
    int c;
    w d;
    w e;

    /** Removes this segment from its list and returns its successor, or null if it was alone. */
    final w a() {
        // A segment whose d is itself is alone in its list. Example: removing A from A→B→C→A
        // returns B and leaves B→C→B.
        w next = d != this ? d : null;
        e.d = d;
        d.e = e;
        // Clearing both links leaves the removed segment holding no references into the list.
        d = null;
        e = null;
        return next;
    }
}
