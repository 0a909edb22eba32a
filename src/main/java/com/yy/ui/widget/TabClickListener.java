/*
 * Click handler bound to one tab index; a click moves the strip's pager to that page without a
 * scroll animation.
 */
package com.yy.ui.widget;

import android.view.View;

final class TabClickListener implements View.OnClickListener {

	final PagerSlidingTabStrip strip;
	final int index;

	TabClickListener(PagerSlidingTabStrip strip, int index) {
		this.strip = strip;
		this.index = index;
	}

	@Override
	public final void onClick(View v) {
		strip.pager.setCurrentItem(index, false);
	}
}
