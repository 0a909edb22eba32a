package com.yy.medical.home.live;

import com.yy.medical.R;

final class BannerAutoPlayTask implements Runnable {

	public BannerAutoPlayTask(FlipperBanner banner) {
		this.banner = banner;
	}

	/**
	 * Moves to the next page and schedules the next run. With no flipper or fewer than two items,
	 * nothing is scheduled, so the cycle stops.
	 */
	public final void run() {
		if (banner.viewFlipper != null && banner.bannerCount >= 2) {
			banner.viewFlipper.setInAnimation(banner.context, R.anim.in_right_left);
			banner.viewFlipper.setOutAnimation(banner.context, R.anim.out_right_left);
			banner.viewFlipper.showNext();
			banner.previousIndex = banner.currentIndex;
			banner.currentIndex = banner.currentIndex + 1;
			// currentIndex wraps to 0 at bannerCount, as a swipe to the next banner does.
			if (banner.currentIndex == banner.bannerCount) {
				banner.currentIndex = 0;
			}
			banner.updateDots();
			banner.startAutoScroll();
		}

	}
	final FlipperBanner banner;
}
