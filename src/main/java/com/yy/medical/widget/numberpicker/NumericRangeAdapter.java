/*
 * Supplies a picker with the integers from a minimum to a maximum, inclusive, as strings. When a
 * format pattern is given, each value goes through String.format. The no-argument constructor
 * gives 0 to 9, unformatted.
 */
package com.yy.medical.widget.numberpicker;

public final class NumericRangeAdapter
	implements PickerAdapter
{

	private int maxValue;
	private int minValue;
	private String format;

	public NumericRangeAdapter()
	{
		this((byte)0);
	}

	private NumericRangeAdapter(byte byte0)
	{
		this(0, 9, null);
	}

	public NumericRangeAdapter(int i, int j, String s)
	{
		minValue = i;
		maxValue = j;
		format = s;
	}

	public final String getItem(int i)
	{
		String s = null;
		if (i >= 0 && i < getItemsCount())
		{
			int j = minValue + i;
			if (format != null)
				s = String.format(format, new Object[] {
					Integer.valueOf(j)
				});
			else
				s = Integer.toString(j);
		}
		return s;
	}

	public final int getItemsCount()
	{
		return (maxValue - minValue) + 1;
	}

	public final int getMaximumLength()
	{
		// The width is the larger magnitude's text, plus one when negatives occur, plus five. For
		// example, range -12..9 unformatted gives 2 + 1 + 5 = 8.
		int i = Math.max(Math.abs(maxValue), Math.abs(minValue));
		String s;
		if (format != null)
			s = String.format(format, new Object[] {
				Integer.valueOf(i)
			});
		else
			s = Integer.toString(i);
		int j = s.length();
		if (minValue < 0)
			j++;
		j += 5;
		return j;
	}
}
