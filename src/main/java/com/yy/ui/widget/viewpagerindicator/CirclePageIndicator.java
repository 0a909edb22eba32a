/*
 * Draws one dot per adapter page and keeps the filled dot in step by registering itself as the
 * pager's page-change listener. Nothing shows until setViewPager is called, and the page count is
 * read from the adapter on each draw. Only onPageSelected changes state, so the highlight jumps on
 * selection instead of following the scroll.
 */
package com.yy.ui.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of a ViewPager, centred in the view; the current page's dot is
 * filled, the others are rings.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private static final int DOT_COLOR = 0xFF888888;

	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewPager pager;
	private int currentPage;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// At density 2.0 this is 6 px, which makes the ring stroke 2 px and the centre spacing 24
		// px.
		radius = 3 * getResources().getDisplayMetrics().density;
		fillPaint.setColor(DOT_COLOR);
		strokePaint.setColor(DOT_COLOR);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(radius / 3);
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		// setOnPageChangeListener keeps a single listener, so any listener the pager had before is
		// replaced; a null pager throws here.
		pager.setOnPageChangeListener(this);
		currentPage = pager.getCurrentItem();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// No pager or no adapter gives zero dots, so the loop draws nothing.
		int count = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
		float step = radius * 4;
		// Centres the row: width 300, step 24 and 3 dots give x = (300 - 48) / 2 = 126, then
		// centres at 126, 150 and 174.
		float x = (getWidth() - step * (count - 1)) / 2f;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++, x += step) {
			canvas.drawCircle(x, y, radius, i == currentPage ? fillPaint : strokePaint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
