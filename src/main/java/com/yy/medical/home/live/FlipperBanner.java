/*
 * Image banner carousel with dot indicators, built on a RoundViewFlipper. setBanners turns banner
 * data into image views, adds them to the flipper and creates one dot per view; currentIndex and
 * previousIndex track the shown view so updateDots can move the highlight. Horizontal swipes flip
 * back or forward with wrap-around, and a click opens the current banner's jump URL. An auto-play
 * task is posted 3 seconds after attaching or after a finger lifts, and cancelled on touch down
 * and on detach.
 */
package com.yy.medical.home.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yy.a.appmodel.live.Banner;
import com.yy.a.appmodel.util.DimensionUtil;
import com.yy.medical.R;
import com.yy.medical.util.Image;
import com.yy.medical.util.NavigationUtil;
import com.yy.medical.widget.RoundViewFlipper;

import java.util.ArrayList;
import java.util.List;

public class FlipperBanner extends FrameLayout implements View.OnClickListener, View.OnTouchListener {
	Context context;
	private LinearLayout dotContainer;
	/**
	 * Holds the inflated banner views in the same order as the flipper's children, so currentIndex
	 * indexes both.
	 */
	private List banners;
	RoundViewFlipper viewFlipper;
	int bannerCount;
	/**
	 * Kept within 0 to bannerCount - 1 by the wrap-around in onTouch and the reset in setBanners.
	 */
	int currentIndex;
	int previousIndex;
	private float upX, downX, moveX, deltaX;
	private float downY, moveY, deltaY;
	private long upTime, downTime;
	private Runnable autoScrollTask = new BannerAutoPlayTask(this);

	public FlipperBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View root = inflater.inflate(R.layout.layout_flipper_banner, this);
		banners = new ArrayList();
		viewFlipper = (RoundViewFlipper) root.findViewById(R.id.vf_banner);
		dotContainer = (LinearLayout) root.findViewById(R.id.ll_dot_container);
		setOnTouchListener(this);
		setOnClickListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean enable_parent = true;

		// With a single banner or none, touches are left unhandled. There are no dots to update.
		if (banners.size() <= 1)
			return false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downTime = System.currentTimeMillis();
			stopAutoScroll();
			// 得到按下的X
			downX = event.getX();
			// Resetting upX makes the drag test at the end read zero until the finger lifts, and
			// upTime still holds the earlier lift, so the down returns false and the view's click
			// handling still sees the press.
			upX = downX;
			downY = event.getY();
			// request the container not to intercept TouchEvent
			this.getParent().requestDisallowInterceptTouchEvent(enable_parent);
			break;
		case MotionEvent.ACTION_MOVE:
			// 得到最新的X
			moveX = event.getX();
			moveY = event.getY();
			deltaX = Math.abs(moveX - downX);
			deltaY = Math.abs(moveY - downY);
			// A mostly vertical move hands the gesture back to the parent so it can scroll.
			if (deltaX < deltaY) {
				this.getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		case MotionEvent.ACTION_UP:
			upTime = System.currentTimeMillis();
			// Each lift restarts the 3 second auto-play delay.
			startAutoScroll();
			// 得到放开的X
			upX = event.getX();
			// 根据情况，决定是界面滚动到上一个view还是下一个view
			if (upX - downX > 50) {
				viewFlipper.setInAnimation(context, R.anim.in_left_right);
				viewFlipper.setOutAnimation(context, R.anim.out_left_right);
				viewFlipper.showPrevious();
				previousIndex = currentIndex;
				currentIndex--;
				if (currentIndex == -1)
					currentIndex = bannerCount - 1;
				updateDots();
			} else if (upX - downX < -50) {
				viewFlipper.setInAnimation(context, R.anim.in_right_left);
				viewFlipper.setOutAnimation(context, R.anim.out_right_left);
				viewFlipper.showNext();
				previousIndex = currentIndex;
				currentIndex++;
				if (currentIndex == bannerCount)
					currentIndex = 0;
				updateDots();
			}
			break;
		}
		// A press longer than one second or a drag over 50 px counts as consumed, so it does not
		// also fire onClick. Shorter taps fall through to the click.
		if (upTime - downTime > 1000 || Math.abs(upX - downX) > 50)
			return true;
		else
			return false;
	}

	@Override
	public void onClick(View view) {
		if (banners.isEmpty())
			return;
		// The tag is the banner's jump URL, or null when it had none.
		String url = (String) ((View) banners.get(currentIndex)).getTag();
		NavigationUtil.toWeb(context, url);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Auto-play runs only while attached; onDetachedFromWindow cancels it.
		startAutoScroll();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopAutoScroll();
	}

	public final void setBanners(List banners) {
		// Null or empty input leaves the current banners in place.
		if (banners == null || banners.size() == 0)
			return;

		// extract old
		if (this.banners != null && this.banners.size() > 0) {
			for (int i = 0; i < this.banners.size(); i++) {
				View v = (View) this.banners.get(i);
				viewFlipper.removeView(v);
			}
			this.banners.clear();
			dotContainer.removeAllViews();
		}
		// create new
		for (Object o : banners) {
			Banner b = (Banner) o;
			// Banners with an empty image URL are skipped, so fewer views than inputs may be
			// shown.
			if (b.adBannerUrl.length() != 0) {
				View view = LayoutInflater.from(context).inflate(R.layout.banner_image_layout, null);
				ImageView imageView = (ImageView) view.findViewById(R.id.banner_image);
				Image.load(imageView, b.adBannerUrl);
				String jumpUrl = b.adJumpUrl;
				// Without a jump URL the view is left with no tag.
				if (jumpUrl != null)
					view.setTag(b.adJumpUrl);

				this.banners.add(view);
			}
		}
		for (int i = 0; i < this.banners.size(); i++) {
			View view = (View) this.banners.get(i);
			viewFlipper.addView(view, i);
		}
		// The count is read from the flipper after adding, and both indices reset so the first
		// banner and first dot are current.
		this.bannerCount = this.viewFlipper.getChildCount();
		this.currentIndex = this.previousIndex = 0;

		// A single banner or none gets no dots, matching onTouch ignoring it.
		if (this.bannerCount <= 1)
			return;

		LinearLayout.LayoutParams params;
		// create new dots
		for (int i = 0; i < this.bannerCount; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(R.drawable.dot_normal);
			// Each dot is 6 dp square with 3 dp on either side.
			params = new LinearLayout.LayoutParams(DimensionUtil.dipToPx(context, 6), DimensionUtil.dipToPx(context, 6));
			params.setMargins(DimensionUtil.dipToPx(context, 3), 0, DimensionUtil.dipToPx(context, 3), 0);
			imageView.setLayoutParams(params);
			dotContainer.addView(imageView, i);
		}
		updateDots();
	}

	public final void stopAutoScroll() {
		removeCallbacks(autoScrollTask);
	}

	public final void startAutoScroll() {
		// Removing first keeps at most one auto-play task pending.
		removeCallbacks(autoScrollTask);
		postDelayed(autoScrollTask, 3000);
	}

	/**
	 * Callers reach this only with more than one banner, when the dots exist. Clearing the
	 * previous dot before setting the current one also works when both are the same, as right
	 * after setBanners.
	 */
	final void updateDots() {
		// reset
		((ImageView) dotContainer.getChildAt(this.previousIndex)).setImageResource(R.drawable.dot_normal);
		((ImageView) dotContainer.getChildAt(this.currentIndex)).setImageResource(R.drawable.dot_selected);
	}

}
