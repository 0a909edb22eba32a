/*
 * Exposes the generated NumericPicker styleable array, as the same array reference, under a nested
 * class of this name.
 */
package com.yy.medical;

/**
 * The styleable arrays of the app's own views, under the name the number picker reads them by.
 */
public final class ResourceIds {

    public static final class Styleable {
        public static final int[] NumericPicker = R.styleable.NumericPicker;
    }
}
