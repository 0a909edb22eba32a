/*
 * Builds one TextView tab per adapter page inside a LinearLayout, which is the only child of this
 * scroll view. It keeps the selected flags and the drawn underline in step with a ViewPager by
 * taking the pager's page change listener slot, and it forwards every event to a delegate. The
 * styling setters restyle the existing tabs, and a rebuild restyles the new ones, so setters work
 * before or after the tabs exist. setViewPager must come before notifyDataSetChanged, because the
 * rebuild reads the pager.
 */
package com.yy.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling row of tabs, one per page of a ViewPager, titled by the adapter's page titles. A
 * tap selects its page; the selected tab is marked selected (for its text colours) and underlined
 * by an indicator that follows the pager's scrolling. The one-letter methods are other names of
 * the named ones.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * Told when the strip is scrolled to its far end.
	 */
	public interface c_2 {
		void onScrollToBottom();
	}

	private static final int INDICATOR_COLOR = 0xFF2B9AE8;

	/**
	 * Null until setViewPager runs; notifyDataSetChanged dereferences it, so a rebuild before that
	 * throws NullPointerException.
	 */
	ViewPager pager;
	/**
	 * Its children are exactly the tabs in page order, so a child index equals a page position.
	 */
	private final LinearLayout tabsContainer;
	private final PageListener pageListener = new PageListener();
	/**
	 * Gets every pager event after the strip has handled it; other code must register here,
	 * because the strip takes the pager's single listener.
	 */
	private ViewPager.OnPageChangeListener delegatePageListener;
	private c_2 scrollListener;
	/**
	 * The left page of the current scroll, together with currentPositionOffset (0 to 1 toward the
	 * next page), tells onDraw where to place the underline.
	 */
	private int currentPosition;
	private float currentPositionOffset;
	/**
	 * Zero keeps the TextView default, and the same goes for tabBackground and textSelector, where
	 * zero means no resource was set.
	 */
	private int textSize;
	private int tabPadding;
	private int tabBackground;
	private int textSelector;
	/**
	 * Fixed at 2 dp when constructed; for example, a density of 1.5 gives 2 * 1.5 = 3 px.
	 */
	private final int indicatorHeight;
	private final Paint indicatorPaint = new Paint();

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport stretches the tab row when the tabs are narrower than the strip, and
		// setWillNotDraw(false) is needed because a ViewGroup otherwise skips onDraw, where the
		// underline is painted.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		tabPadding = dip(12);
		indicatorHeight = dip(2);
		indicatorPaint.setColor(INDICATOR_COLOR);
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		// This replaces any listener already on the pager, which is why other listeners go through
		// setOnPageChangeListener.
		pager.setOnPageChangeListener(pageListener);
		notifyDataSetChanged();
	}

	public void a(ViewPager viewPager) {
		setViewPager(viewPager);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		delegatePageListener = listener;
	}

	public void a(ViewPager.OnPageChangeListener listener) {
		setOnPageChangeListener(listener);
	}

	public void a(c_2 listener) {
		scrollListener = listener;
	}

	/**
	 * Rebuilds the tabs from the pager's adapter.
	 */
	public void notifyDataSetChanged() {
		// Removing first keeps the tab count equal to the adapter count; a null adapter leaves no
		// tabs.
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setOnClickListener(new TabClickListener(this, i));
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// New tabs get the current styling here, since the setters only reached tabs that existed
		// when they were called.
		styleTabs();
		// The rebuild takes the pager's current page and overrides any position kept before,
		// including a restored one.
		currentPosition = pager.getCurrentItem();
		selectTab(currentPosition);
	}

	public void a() {
		notifyDataSetChanged();
	}

	/**
	 * The text size of the tabs, in pixels.
	 */
	public void setTextSize(int px) {
		textSize = px;
		styleTabs();
	}

	public void a(int px) {
		setTextSize(px);
	}

	/**
	 * The tabs' text colours, from a colour state list resource.
	 */
	public void setTabTextSelector(int resId) {
		textSelector = resId;
		styleTabs();
	}

	public void b(int resId) {
		setTabTextSelector(resId);
	}

	public void setTabBackground(int resId) {
		tabBackground = resId;
		styleTabs();
	}

	/**
	 * Space left and right of each tab's title, in pixels.
	 */
	public void setTabPadding(int px) {
		tabPadding = px;
		styleTabs();
	}

	/**
	 * Scrolls so that the tab at position stands offset pixels from the left edge.
	 */
	public void scrollToTab(int position, int offset) {
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			// Example: a tab whose left edge is at 300 with an offset of 100 scrolls to x 200; an
			// index with no tab does nothing.
			scrollTo(tab.getLeft() - offset, 0);
		}
	}

	private void styleTabs() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			// The cast holds because notifyDataSetChanged adds only TextViews.
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			if (textSize > 0) {
				// COMPLEX_UNIT_PX makes the value count as raw pixels rather than scaled sp.
				tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			}
			if (tabBackground != 0) {
				tab.setBackgroundResource(tabBackground);
			}
			if (textSelector != 0) {
				tab.setTextColor(getResources().getColorStateList(textSelector));
			}
		}
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			// Every tab is set, and only the one at position is true, so the colour state list
			// marks a single tab; a position with no tab leaves none selected.
			tabsContainer.getChildAt(i).setSelected(i == position);
		}
	}

	private int dip(int dip) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// currentPosition can point past the tabs, for example with no tabs at all, and then
		// nothing is drawn.
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab == null) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		View next = tabsContainer.getChildAt(currentPosition + 1);
		// When the offset is zero or this is the last tab, the bar sits under the current tab
		// alone.
		if (next != null && currentPositionOffset > 0f) {
			// Example: tab 0 spans 0 to 100, tab 1 spans 100 to 220, and the offset is 0.5, so
			// left = 0 + 100 * 0.5 = 50 and right = 100 + 120 * 0.5 = 160.
			left += (next.getLeft() - left) * currentPositionOffset;
			right += (next.getRight() - right) * currentPositionOffset;
		}
		int height = getHeight();
		canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The scroll x at which the right end of the tabs shows; for example, tabs 800 wide in a
		// 480 wide strip give 320.
		int end = tabsContainer.getWidth() - getWidth();
		// Fires once, on crossing into the end, not on every scroll while there; when the tabs
		// fit, end is at most 0 and oldl is never below it, so it never fires.
		if (scrollListener != null && l >= end && oldl < end) {
			scrollListener.onScrollToBottom();
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		// Only currentPosition is added to the parent's saved state.
		state.currentPosition = currentPosition;
		return state;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		currentPosition = saved.currentPosition;
		// The underline uses the restored position until the next page scroll or rebuild replaces
		// it.
		requestLayout();
	}

	private final class PageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Every scroll frame updates the underline state, and invalidate redraws it, so the
			// bar tracks the drag.
			currentPosition = position;
			currentPositionOffset = positionOffset;
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Selection only moves the selected flags, and onPageScrolled alone moves
			// currentPosition.
			selectTab(position);
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}
	}

	static class SavedState extends BaseSavedState {
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();

		int currentPosition;

		SavedState(Parcelable superState) {
			super(superState);
		}

		/**
		 * The byte parameter only tells this constructor apart from the other; the read order must
		 * match writeToParcel.
		 */
		SavedState(Parcel in, byte unused) {
			super(in);
			currentPosition = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			// Written after the parent's state, matching the order in which the Parcel constructor
			// reads it.
			dest.writeInt(currentPosition);
		}
	}
}
