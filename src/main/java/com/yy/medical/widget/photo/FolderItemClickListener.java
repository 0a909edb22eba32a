/*
 * Handles a tap on a folder in the catalog list. It marks the tapped row, points the photo grid at
 * that folder's photos, shows the folder name as the title, and then closes the catalog popup.
 */
package com.yy.medical.widget.photo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.yy.medical.R;

import java.util.List;

final class FolderItemClickListener implements AdapterView.OnItemClickListener {
	final SelectMultiPhotoImplementActivity activity;
	final SelectMultiPhotoImplementActivity.CatalogAdapter folderAdapter;

	FolderItemClickListener(SelectMultiPhotoImplementActivity activity,
			SelectMultiPhotoImplementActivity.CatalogAdapter folderAdapter) {
		this.activity = activity;
		this.folderAdapter = folderAdapter;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The row layout must contain an iv_selected ImageView, or the next line fails on a null
		// view.
		ImageView selected = (ImageView) view.findViewById(R.id.iv_selected);
		selected.setVisibility(View.VISIBLE);
		String folder = folderAdapter.getCatalogName(position);
		// The folder name is the key into the activity's catalogs map, and the list stored under
		// it becomes the grid's data.
		activity.photoAdapter.setPhotos((List) activity.catalogs.get(folder));
		activity.catalogTitle.setText(folder);
		// The check is there because the popup field may still be null.
		if (activity.catalogPopup != null) {
			activity.catalogPopup.dismiss();
		}
	}

}
