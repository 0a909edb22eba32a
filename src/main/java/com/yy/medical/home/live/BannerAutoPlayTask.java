package com.yy.medical.home.live;

import com.yy.medical.R;

final class BannerAutoPlayTask implements Runnable {

	public BannerAutoPlayTask(FlipperBanner banner) {
		this.banner = banner;
	}

	/**
	 * Moves to the next page and schedules the next run. With no flipper or fewer than two items,
	 * scheduleNext is not called, so the cycle stops.
	 */
	public final void run() {
		if (banner.flipper != null && banner.itemCount >= 2) {
			banner.flipper.setInAnimation(banner.context, R.anim.in_right_left);
			banner.flipper.setOutAnimation(banner.context, R.anim.out_right_left);
			banner.flipper.showNext();
			banner.currentIndex = banner.nextIndex;
			banner.nextIndex = banner.nextIndex + 1;
			// With 3 items, nextIndex goes 1, 2, then reaches 3 and is reset by resetNextIndex.
			// currentIndex wraps to 0 at itemCount.
			if (banner.nextIndex == banner.itemCount) {
				banner.resetNextIndex();
			}
			if (banner.currentIndex == banner.itemCount) {
				banner.currentIndex = 0;
			}
			banner.updateIndicator();
			banner.scheduleNext();
		}

	}
	final FlipperBanner banner;
}
