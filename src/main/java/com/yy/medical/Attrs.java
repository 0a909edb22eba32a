package com.yy.medical;

/**
 * The styleable arrays that custom views read by index.
 */
public final class Attrs {
    public static final class Styleable {
        public static final int[] SimpleTextProgressView = R.styleable.SimpleTextProgressView;
    }
}
