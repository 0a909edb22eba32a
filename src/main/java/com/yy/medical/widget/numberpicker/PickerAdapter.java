/*
 * Contract a picker reads items from: the text for each index, the item count and a maximum text
 * length.
 */
package com.yy.medical.widget.numberpicker;

public interface PickerAdapter
{

    public abstract String getItem(int i);

    public abstract int getItemsCount();

    public abstract int getMaximumLength();
}
