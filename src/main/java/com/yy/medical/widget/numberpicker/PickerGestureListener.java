/*
 * Turns touch gestures on a NumericPicker into scrolling. A touch during a scroll stops the
 * scroller. A drag moves the picker by the negated vertical distance. A fling starts the scroller
 * and schedules the picker's message-driven animation.
 */
package com.yy.medical.widget.numberpicker;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class PickerGestureListener extends GestureDetector.SimpleOnGestureListener
{

	final NumericPicker picker;

	PickerGestureListener(NumericPicker numericpicker)
	{
		super();
		picker = numericpicker;
	}

	public final boolean onDown(MotionEvent motionevent)
	{
		if (picker.scrolling)
		{
			picker.scroller.forceFinished(true);
			picker.cancelScrollMessages();
			return true;
		} else
		{
			return false;
		}
	}

	public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
	{
		// The fling starts from the current absolute position so that PickerScrollHandler's
		// per-step deltas begin from here.
		picker.scrollStart = picker.currentIndex * picker.getItemHeight() + picker.scrollOffset;
		int j;
		if (picker.cyclic)
			j = 0x7fffffff;
		else
			j = picker.adapter.getItemsCount() * picker.getItemHeight();
		int k = 0;
		if (picker.cyclic)
			k = -j;
		// The velocity is negated and halved. Cyclic mode bounds Y by ±Integer.MAX_VALUE;
		// otherwise the bounds run from 0 to the total height, so 10 items of 40 px give 0..400.
		picker.scroller.fling(0, picker.scrollStart, 0, (int) (-f1) / 2, 0, 0, k, j);
		picker.scheduleStartScroll();
		return true;
	}

	public final boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
	{
		picker.startScrolling();
		picker.doScroll((int) -f1);
		return true;
	}
}
