/*
 * Lets the user pick several images from the device's external image store, grouped by folder, and
 * returns their paths to the caller. onCreate reads every image path once through loadAllPhotos.
 * That fills catalogPhotos (a map from folder name to path list, plus an all-photos entry) and
 * feeds the grid's PhotoAdapter. The catalog popup lists the same keys and swaps the grid's list
 * when one is tapped. Checking a thumbnail adds its path to selectedPhotos, a set the adapter and
 * activity share, limited by maxSelectionCount. The send button returns the set as
 * "selectedImages" with RESULT_OK.
 */
package com.yy.medical.activity.photo;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.a.appmodel.util.DimensionUtil;
import com.yy.a.appmodel.util.YYFileUtils;
import com.yy.a.widget.image.loader.DownloadImageManager;
import com.yy.a.widget.image.loader.ImageLoadOption;
import com.yy.medical.R;
import com.yy.medical.activity.BaseFragmentActivityEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SelectMultiPhotoImplementActivity extends BaseFragmentActivityEx implements
		OnClickListener {

	private GridView photoGrid;
	PhotoAdapter photoAdapter;
	private View toolBar;
	private Button sendButton;
	private LinearLayout catalogLayout;
	TextView catalogText;
	/**
	 * Maps a catalog name to the list of image paths in it. loadAllPhotos fills it, and both
	 * adapters and the popup's click handler read it.
	 */
	HashMap catalogPhotos;
	PopupWindow catalogPopup;
	View backgroundView;
	/**
	 * Selection limit taken from the intent extra. -1 (extra absent) means no limit, and 1
	 * switches to single-choice mode, where a new check replaces the old one.
	 */
	int maxSelectionCount;

	/**
	 * Paths currently checked. The PhotoAdapter constructor creates it, so it exists before any
	 * row is bound; being a set, checking the same photo twice keeps one entry.
	 */
	Set selectedPhotos;

	@Override
	public CharSequence backText() {
		return getString(R.string.text_activity_back);
	}

	@Override
	public CharSequence titleText() {
		return getString(R.string.choose_photo);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_photo);

		backgroundView = findViewById(R.id.bg_select_photo);
		photoGrid = (GridView) findViewById(R.id.gv_select_photo);
		toolBar = findViewById(R.id.rl_tool);
		sendButton = (Button) findViewById(R.id.btn_send_photo);
		catalogText = (TextView) findViewById(R.id.tv_catalog);
		catalogLayout=(LinearLayout) findViewById(R.id.ll_catalog);
		sendButton.setOnClickListener(this);
		catalogLayout.setOnClickListener(this);

		catalogPhotos = new HashMap<String, List<String>>();
		photoAdapter = new PhotoAdapter(this);
		photoGrid.setAdapter(photoAdapter);
		// loadAllPhotos must run before CatalogAdapter is built below, because that adapter copies
		// the keys of catalogPhotos once in its constructor.
		photoAdapter.setPhotos(loadAllPhotos());

		maxSelectionCount = getIntent().getIntExtra(
				"multi_selection_max_count", -1);

		final ListView catalogListView = (ListView) LayoutInflater.from(this)
				.inflate(R.layout.layout_list_view, null);

		// Padding values are raw pixels, not density-scaled.
		catalogListView.setPadding(20, 10, 20, 0);

		final CatalogAdapter catalogAdapter = new CatalogAdapter();

		catalogListView.setAdapter(catalogAdapter);

		catalogListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The label is set here and is what CatalogAdapter compares against to show the
				// selected icon next to the chosen catalog.
				catalogText.setText(catalogAdapter.getCatalogName(position));
				photoAdapter.setPhotos((List) catalogPhotos.get(catalogAdapter
						.getCatalogName(position)));
				catalogPopup.dismiss();
			}
		});

		if (catalogPopup == null) {
			// create the catalog popup
			catalogPopup = new PopupWindow(catalogListView);
			// Without a background drawable, PopupWindow on many Android versions ignores outside
			// touches and back presses. Setting one lets setOutsideTouchable and setFocusable
			// dismiss it.
			catalogPopup.setBackgroundDrawable(new BitmapDrawable());
			catalogPopup.setOutsideTouchable(true);
			catalogPopup.setFocusable(true);
			catalogPopup.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					// Hides the dimming backdrop shown in onClick, however the popup was closed.
					backgroundView.setVisibility(View.INVISIBLE);
				}
			});
		}
	}

	/**
	 * Queries every row of the external images table. For each row it takes the path from the DATA
	 * column, files it under the catalog named from its directory, and adds it to the returned
	 * list. The all-photos entry is put after the loop, so it replaces any folder key equal to
	 * that string, and it is an empty list when there are no images.
	 */
	private List loadAllPhotos() {

		List photos = new ArrayList();

		Cursor imageCursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null,
				null);

		while (imageCursor.moveToNext()) {
			byte[] bytes = imageCursor.getBlob(imageCursor
					.getColumnIndex(MediaStore.Images.ImageColumns.DATA));

			// the stored path ends with a terminating zero byte
			String image = new String(bytes, 0, bytes.length - 1);
			String dir = YYFileUtils.getDirOfFilePath(image);

			// The catalog key is the name YYFileUtils.getFileName gives for the directory, so
			// photos whose directories yield the same name share one list.
			String catalogName = YYFileUtils.getFileName(dir);

			// A catalog's first photo creates its list and later ones append, keeping cursor
			// order.
			if (catalogPhotos.containsKey(catalogName)) {
				List imagePathes = (List) catalogPhotos.get(catalogName);
				imagePathes.add(image);
			} else {

				List imagePathes = new ArrayList();
				imagePathes.add(image);
				catalogPhotos.put(catalogName, imagePathes);
			}
			photos.add(image);
		}

		catalogPhotos.put(getString(R.string.all_photos), photos);

		return photos;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// With nothing selected, the tap does nothing and the activity stays open.
		case R.id.btn_send_photo:
			if (selectedPhotos != null && !selectedPhotos.isEmpty()) {
				Intent intent = new Intent();

				ArrayList<String> list = new ArrayList<String>();

				// The set is a HashSet, so the returned list has no defined order relative to when
				// photos were checked.
				for (Object each : selectedPhotos) {
					list.add(each.toString());
				}

				intent.putStringArrayListExtra("selectedImages", list);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		case R.id.ll_catalog:
			if (!catalogPopup.isShowing()) {

				if (catalogPopup != null && !catalogPopup.isShowing()) {
					// The popup's height is the grid height less 200 px, and its bottom edge sits
					// on the toolbar's top. With the toolbar at y=1700 and a grid 1500 tall, the
					// popup is 1300 tall and shown at y=400.
					catalogPopup.setHeight(photoGrid.getHeight() - 200);
					catalogPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
					int[] location = new int[2];
					toolBar.getLocationOnScreen(location);
					catalogPopup.showAtLocation(toolBar, Gravity.NO_GRAVITY,
							location[0], location[1]
									- catalogPopup.getHeight());
				}
				// Dims the screen behind the popup; the dismiss listener set in onCreate hides it
				// again.
				backgroundView.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Grid adapter over the current catalog's path list. It also creates selectedPhotos and keeps
	 * each row's checkbox and transparency in step with it.
	 */
	final class PhotoAdapter extends BaseAdapter {

		private List photoPaths;
		private int thumbnailSize;
		Context context;

		public PhotoAdapter(Context context) {
			super();
			this.context = context;
			// On a 1080 px wide screen this gives 1080 / 3 - 10 = 350 px per side.
			thumbnailSize = DimensionUtil.getScreenWidth(context) / 3 - 10;
			selectedPhotos = new HashSet();
		}

		/**
		 * Stores the given list without copying, so the grid shows the same list object held in
		 * catalogPhotos. The selection survives switching catalogs because it is keyed by path,
		 * not position.
		 */
		public void setPhotos(List photoPaths) {
			this.photoPaths = photoPaths;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Reports zero rows until setPhotos has been given a list.
			return photoPaths == null ? 0 : photoPaths.size();
		}

		@Override
		public Object getItem(int position) {
			return getPhotoPath(position);
		}

		public String getPhotoPath(int position) {
			return (String) photoPaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final PhotoViewHolder holder;
			// Views are inflated only when none is recycled. The holder fixes both the image and
			// its background to a thumbnailSize square so every cell matches.
			if (convertView == null) {
				holder = new PhotoViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_select_photo, null);
				holder.photoView = (ImageView) convertView
						.findViewById(R.id.iv_photo);
				holder.photoBackground = convertView.findViewById(R.id.bg_photo);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_photo);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.photoView
						.getLayoutParams();
				params.width = thumbnailSize;
				params.height = thumbnailSize;
				holder.photoView.setLayoutParams(params);

				RelativeLayout.LayoutParams bgparams = (RelativeLayout.LayoutParams) holder.photoBackground
						.getLayoutParams();
				bgparams.width = thumbnailSize;
				bgparams.height = thumbnailSize;
				holder.photoBackground.setLayoutParams(bgparams);

				convertView.setTag(holder);

			} else {
				holder = (PhotoViewHolder) convertView.getTag();
			}
			
			// Listeners are recreated on every bind so they capture this row's position rather
			// than the one a recycled view showed before.
			holder.photoView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
											
					String photoPath = getPhotoPath(position);
					 
					Intent i = new Intent(SelectMultiPhotoImplementActivity.this,ShowPictureActivity.class);
					i.putExtra("imagePath", photoPath);
					startActivity(i);
					
				}
			});
			
			// In single-choice mode the set is cleared first and the grid refreshed, so the
			// previously checked cell unchecks on rebind. Otherwise a path is added only while
			// fewer than maxSelectionCount are held. Unchecking removes the path. Either way the
			// send button is redrawn from the set's size.
			holder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					
				    String photoPath = getPhotoPath(position);
				    
				    if(isChecked){
				    	if(maxSelectionCount == 1){
				    		photoAdapter.notifyDataSetChanged();
				    		selectedPhotos.clear();
				    	}
				    	
				    	// With a limit of 3 and 3 held, a fourth check falls to the toast branch
				    	// and the set stays at 3.
				    	if (maxSelectionCount == -1 || selectedPhotos.size() < maxSelectionCount) {
				    		selectedPhotos.add(photoPath);				    			
				    	} else {
				    		Toast.makeText(
				    				SelectMultiPhotoImplementActivity.this,
				    				getString(R.string.multi_selection_reach_max,
				    						photoAdapter.getCount()),
				    						Toast.LENGTH_SHORT).show();				    		
				    	}
				    	// Half alpha marks a checked cell; the other branch restores full opacity.
				    	holder.photoView.setAlpha(0.5f);

 				    	
					}else{
						selectedPhotos.remove(photoPath);
						holder.photoView.setAlpha(1.f);
						
					}
				    updateSendButton(selectedPhotos.size());
				}
			});
			
			// The listener is attached above before this, so when setChecked actually changes the
			// state it runs too. That gives a recycled view this row's alpha and refreshes the
			// send button.
			if(selectedPhotos.contains(getPhotoPath(position))){
				holder.checkBox.setChecked(true);
			}else{
				holder.checkBox.setChecked(false);
			}

			String photo = (String) photoPaths.get(position);

			// Hands the path to the shared image loader with its thumbnail option.
			DownloadImageManager.INSTANCE.displayImage(photo, holder.photoView,
					ImageLoadOption.THUMBNAIL);

			return convertView;
		}

	}
	
	/**
	 * At one or more selected photos the button gets the enabled style and a label with the count;
	 * at zero it is greyed out and disabled.
	 */
	public final void updateSendButton(int selectedSize) {
		if (selectedSize > 0) {
			sendButton
					.setBackgroundResource(R.drawable.send_photos_able);
			sendButton.setText(getString(
					R.string.btn_send_photos, selectedSize));
			sendButton
					.setTextColor(getResources().getColor(R.color.white));
			sendButton.setEnabled(true);
		} else {
			sendButton
					.setBackgroundResource(R.drawable.send_photos_unable);
			sendButton.setText(R.string.btn_send);
			sendButton.setTextColor(getResources().getColor(
					R.color.text_grey));
			sendButton.setEnabled(false);
		}
	}
	
	private static final class CatalogViewHolder {
		ImageView coverImage;
		ImageView selectedIcon;
		TextView nameView;
		TextView countView;
	}

	public static final class PhotoViewHolder {
		ImageView photoView;
		CheckBox checkBox;
		View photoBackground;
	}

	/**
	 * Popup list of catalog names, copied from the keys of catalogPhotos once at construction in
	 * HashMap order; later changes to the map do not appear.
	 */
	final class CatalogAdapter extends BaseAdapter {
		
		private List catalogNames = new ArrayList();
		
		
		public CatalogAdapter() {
			catalogNames.addAll(catalogPhotos.keySet());
		}

		@Override
		public int getCount() {
			return catalogNames.size();
		}

		@Override
		public Object getItem(int position) {

			return getCatalogName(position);
		}

		public String getCatalogName(int position) {
			return (String) catalogNames.get(position);
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			CatalogViewHolder holder = null;

			if (convertView == null) {
				holder = new CatalogViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_photo_catalog, null);

				holder.coverImage = (ImageView) convertView
						.findViewById(R.id.iv_photo);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_catalog);
				holder.countView = (TextView) convertView
						.findViewById(R.id.tv_number);
				holder.selectedIcon = (ImageView) convertView
						.findViewById(R.id.iv_selected);
				convertView.setTag(holder);
			} else {
				holder = (CatalogViewHolder) convertView.getTag();
			}

			// The count label is the size of the catalog's list, e.g. 12 for a folder holding 12
			// images.
			holder.countView.setText(getString(R.string.catalog_photo_number,
					((List) catalogPhotos.get(getCatalogName(position)))
							.size()));

			List catalogList = (List) catalogPhotos.get(getCatalogName(position));
			// Only the all-photos entry can be empty, since folder entries are created with their
			// first photo. Clearing the cover keeps a recycled row from showing a previous
			// catalog's image.
			String imagePath = catalogList.isEmpty() ? null : (String) catalogList.get(0);
			
			if (imagePath != null) {
				DownloadImageManager.INSTANCE.displayImage(imagePath, holder.coverImage);
			} else {
				holder.coverImage.setImageDrawable(null);
			}

			holder.nameView.setText(getCatalogName(position));

			// Marks the catalog whose name equals the label text set when an item was tapped.
			if (getCatalogName(position).equals(catalogText.getText()
					.toString())) {
				holder.selectedIcon.setVisibility(View.VISIBLE);
			} else {
				holder.selectedIcon.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

	}

	@Override
	public boolean isDark() {
		return true;
	}


}
