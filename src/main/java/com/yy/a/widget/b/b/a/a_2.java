package com.yy.a.widget.b.b.a;

/**
 * Why an image load failed.
 */
public final class a_2 {

    public enum a_3 {
        /** The image could not be read from the network or the file. */
        IO_ERROR,
        /** The bytes are not an image. */
        DECODING_ERROR,
        /** The server could not be reached at all. */
        NETWORK_DENIED
    }

    private final a_3 type;

    public a_2(a_3 type) {
        this.type = type;
    }

    /** The kind of failure. */
    public a_3 a() {
        return type;
    }
}
