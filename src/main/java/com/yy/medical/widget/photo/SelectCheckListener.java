/*
 * Keeps the activity's selectedPhotos list in step with one grid cell's checkbox and refreshes the
 * send button with the new count after each change.
 */
package com.yy.medical.widget.photo;

import android.view.View;
import android.widget.CompoundButton;

final class SelectCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SelectMultiPhotoImplementActivity.PhotoGridAdapter photoAdapter;
	final int position;
	final SelectMultiPhotoImplementActivity.PhotoViewHolder holder;

	SelectCheckListener(SelectMultiPhotoImplementActivity.PhotoGridAdapter photoAdapter, int position,
			SelectMultiPhotoImplementActivity.PhotoViewHolder holder) {
		this.photoAdapter = photoAdapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// -1 means there is no limit on the number of selected photos
			if (photoAdapter.activity.maxSelectionCount == -1
					|| photoAdapter.activity.selectedPhotos.size() < photoAdapter.activity.maxSelectionCount) {
				photoAdapter.activity.selectedPhotos.add(photoAdapter.getPhotoPath(position));
				holder.background.setVisibility(View.VISIBLE);
			} else {
				// A check over the limit is undone here, for example with a limit of 9 and 9
				// already chosen. Undoing it fires this listener again with false, which runs the
				// remove branch and updates the send button; this call then returns early.
				buttonView.setChecked(false);
				return;
			}
		} else {
			// List removal drops only the first entry equal to this path.
			photoAdapter.activity.selectedPhotos.remove(photoAdapter.getPhotoPath(position));
			holder.background.setVisibility(View.GONE);
		}
		photoAdapter.activity.updateSendButton(photoAdapter.activity.selectedPhotos.size());
	}
}
