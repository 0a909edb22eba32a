/*
 * Callback given the picker and two int values when its value changes.
 */
package com.yy.medical.widget.numberpicker;

public interface OnValueChangeListener
{

	public abstract void onChanged(NumericPicker numericpicker, int i, int j);
}
