/*
 * Rebuilds PagerSlidingTabStrip.SavedState objects from a Parcel and allocates typed arrays of
 * them for Parcelable unmarshalling.
 */
package com.yy.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel in) {
		return new PagerSlidingTabStrip.SavedState(in, (byte) 0);
	}

	@Override
	public final Object[] newArray(int size) {
		return new PagerSlidingTabStrip.SavedState[size];
	}
}
