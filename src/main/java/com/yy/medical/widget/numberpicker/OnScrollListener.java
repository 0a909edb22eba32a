/*
 * Callbacks a picker fires when its scrolling starts and when it finishes.
 */
package com.yy.medical.widget.numberpicker;

public interface OnScrollListener
{

	public abstract void onScrollingFinished(NumericPicker numericpicker);

	public abstract void onScrollingStarted(NumericPicker numericpicker);
}
