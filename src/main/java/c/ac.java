/*
 * Checks that a byte range lies inside an array of the given size, throwing otherwise. The private
 * constructor keeps the class from being instantiated.
 */
package c;

final class ac {
    private ac() {
    }

    /** Throws when [offset, offset + byteCount) does not lie inside an array of the given size. */
    static void a(long size, long offset, long byteCount) {
        // The OR of offset and byteCount is negative exactly when either value is. Subtracting,
        // instead of adding, keeps the check from overflowing a long. Example: size 10, offset 8
        // and byteCount 3 give 2 < 3, so it throws.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(
                    String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
        }
    }
}
