/*
 * Wraps one FailType so a loader can hand the kind of failure to listeners; UrlImageLoader picks
 * the type from the exception or decode result it meets.
 */
package com.yy.a.widget.b.b.a;

/**
 * Why an image load failed.
 */
public final class FailReason {

    public enum FailType {
        /** The image could not be read from the network or the file. */
        IO_ERROR,
        /** The bytes are not an image. */
        DECODING_ERROR,
        /** The server could not be reached at all. */
        NETWORK_DENIED
    }

    private final FailType type;

    public FailReason(FailType type) {
        this.type = type;
    }

    /** The kind of failure. */
    public FailType getType() {
        return type;
    }
}
