/*
 * Steps a picker's scroller animation. Each message scrolls the picker by the change in Y since
 * the last step and re-posts itself until the scroller is done. At the end, a message with what 0
 * snaps to an item and any other code finishes scrolling.
 */
package com.yy.medical.widget.numberpicker;

import android.os.Handler;
import android.os.Message;

final class PickerScrollHandler extends Handler
{

	final NumericPicker picker;

	PickerScrollHandler(NumericPicker numericpicker)
	{
		super();
		picker = numericpicker;
	}

	public final void handleMessage(Message message)
	{
		picker.scroller.computeScrollOffset();
		int i = picker.scroller.getCurrY();
		int j = picker.scrollStart - i;
		picker.scrollStart = i;
		if (j != 0)
			picker.doScroll(j);
		if (Math.abs(i - picker.scroller.getFinalY()) <= 0)
		{
			picker.scroller.getFinalY();
			picker.scroller.forceFinished(true);
		}
		if (!picker.scroller.isFinished())
			picker.scrollHandler.sendEmptyMessage(message.what);
		else
		if (message.what == 0)
			picker.snapToItem();
		else
			picker.finishScrolling();
	}
}
