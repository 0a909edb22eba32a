/*
 * Turns height changes of a layout into keyboard shown and hidden events for one listener.
 * onSizeChanged compares the new height with the old one at an unchanged width: a smaller height
 * calls onImeShown, a larger one calls onImeHidden, and an equal one calls nothing. Only one
 * listener is kept, and setting another replaces it.
 */
package com.yy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The root of a screen whose window resizes for the soft keyboard: a shrinking height means the
 * keyboard came up, a growing one that it went away.
 */
public class ImeAwareRelativeLayout extends RelativeLayout {

	public interface ImeListener {
		void onImeShown();

		void onImeHidden();
	}

	/** The channel screen's name for {@link ImeListener}. */
	public interface OnImeStateListener extends ImeListener {
	}

	/** The herald screen's name for {@link ImeListener}. */
	public interface ImeVisibilityListener extends ImeListener {
	}

	/**
	 * Null means no events are sent, because onSizeChanged returns early.
	 */
	private ImeListener imeListener;

	public ImeAwareRelativeLayout(Context context) {
		super(context);
	}

	public ImeAwareRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImeListener(ImeListener listener) {
		imeListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The first layout (old height 0) and width changes are no keyboard.
		if (imeListener == null || oldh == 0 || w != oldw) {
			return;
		}
		// Example: a height of 1200 dropping to 700 at the same width reports shown, and 700 back
		// to 1200 reports hidden.
		if (h < oldh) {
			imeListener.onImeShown();
		} else if (h > oldh) {
			imeListener.onImeHidden();
		}
	}
}
