/*
 * SeekBar whose touch input can be switched off through a public flag, starting disabled.
 */
package com.yy.medical.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class MySeekBar extends SeekBar {
	
	// 为false时不响应触摸
	public boolean touchEnabled;
	
	
	public MySeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchEnabled = false;
	}

	public MySeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.seekBarStyle);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Returning false leaves the event unconsumed, so the thumb cannot be dragged.
		return touchEnabled?super.onTouchEvent(event):false;
	}
	
	
}
