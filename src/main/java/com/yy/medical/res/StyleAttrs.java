/*
 * Re-exports one styleable array from R as a public constant; it is the same array object, not a
 * copy, so R's attribute indexes still apply.
 */
package com.yy.medical.res;

import com.yy.medical.R;

/**
 * The styleable arrays of the app's own views, under the name the widgets read them by.
 */
public final class StyleAttrs {
    public static final int[] imageSelectionWidget = R.styleable.imageSelectionWidget;
}
