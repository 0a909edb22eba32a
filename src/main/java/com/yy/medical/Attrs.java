/*
 * Copies references to the generated styleable arrays into fields of a nested class, so widgets
 * can read their attributes through this name.
 */
package com.yy.medical;

/**
 * The styleable arrays of the app's own views, under the name the widgets read them by.
 */
public final class Attrs {

    public static final class Styleable {
        /**
         * Each field is the same array object as in R, so the attribute indexes generated in R
         * still apply to it.
         */
        public static final int[] RoundViewFlipper = R.styleable.RoundViewFlipper;
        public static final int[] SimpleTextProgressView = R.styleable.SimpleTextProgressView;
        public static final int[] praiseView = R.styleable.praiseView;
        public static final int[] UpRoundImageView = R.styleable.UpRoundImageView;
        public static final int[] profileItemLayout = R.styleable.profileItemLayout;
    }
}
