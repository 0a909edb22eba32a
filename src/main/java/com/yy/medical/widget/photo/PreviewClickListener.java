/*
 * Opens the photo viewer on the grid photo at the position captured when this listener was built,
 * wrapping its path in a one-element list for NavigationUtil.
 */
package com.yy.medical.widget.photo;

import android.view.View;

import com.yy.medical.util.NavigationUtil;

import java.util.ArrayList;

final class PreviewClickListener implements View.OnClickListener {
	final SelectMultiPhotoImplementActivity.PhotoGridAdapter photoAdapter;
	final int position;

	PreviewClickListener(SelectMultiPhotoImplementActivity.PhotoGridAdapter photoAdapter, int position) {
		this.photoAdapter = photoAdapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// A fresh list is built on each click, so the viewer always receives exactly one path.
		ArrayList photos = new ArrayList();
		photos.add(photoAdapter.getPhotoPath(position));
		NavigationUtil.toPhotoViewer(photoAdapter.context, photos);
	}

}
