/*
 * Grid of every image path in external media storage, grouped into folder catalogs. The user ticks
 * photos there and sends their paths back as the selectedImages result. onCreate builds the grid
 * adapter, fills it from the media query and prepares a popup list of catalogs, which the catalog
 * button shows above the toolbar with a dimmed backdrop. selectedPhotos is shared: the grid
 * adapter creates it and reflects it in each cell, and the send handler returns its contents.
 * Check changes and catalog picks go to listener classes that receive this activity or its
 * adapters.
 */
package com.yy.medical.widget.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.a.appmodel.util.DimensionUtil;
import com.yy.a.appmodel.util.YYFileUtils;
import com.yy.a.widget.image.loader.ImageLoadOption;
import com.yy.a.widget.image.loader.ImageLoader;
import com.yy.medical.R;
import com.yy.medical.widget.fragment.BaseFragmentActivityEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SelectMultiPhotoImplementActivity extends BaseFragmentActivityEx
	implements View.OnClickListener
{

	private LinearLayout catalogButton;
	private Button sendButton;
	TextView catalogTitle;
	/**
	 * Maps each folder name to the paths in it, plus an entry under the all-photos string holding
	 * every path. Keys are the folder's own name, so same-named folders in different places share
	 * one list.
	 */
	HashMap catalogs;
	View background;
	PopupWindow catalogPopup;
	private View toolbar;
	/**
	 * Created by PhotoGridAdapter's constructor, so it is null until that adapter exists.
	 */
	Set selectedPhotos;
	/**
	 * -1 when the intent omits the extra. It is read only after the grid has been filled.
	 */
	int maxSelectionCount;
	PhotoGridAdapter photoAdapter;
	private GridView photoGrid;

	public SelectMultiPhotoImplementActivity()
	{
	}

	public CharSequence backText()
	{
		return getString(R.string.text_activity_back);
	}

	public boolean isDark()
	{
		return true;
	}

	public CharSequence titleText()
	{
		return getString(R.string.choose_photo);
	}

	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.activity_select_photo);
		background = findViewById(R.id.bg_select_photo);
		photoGrid = (GridView) findViewById(R.id.gv_select_photo);
		toolbar = findViewById(R.id.rl_tool);
		sendButton = (Button) findViewById(R.id.btn_send_photo);
		catalogTitle = (TextView) findViewById(R.id.tv_catalog);
		catalogButton = (LinearLayout) findViewById(R.id.ll_catalog);
		sendButton.setOnClickListener(this);
		catalogButton.setOnClickListener(this);
		catalogs = new HashMap();
		// The adapter must exist before getView runs, because its constructor creates
		// selectedPhotos, which getView reads.
		photoAdapter = new PhotoGridAdapter(this);
		photoGrid.setAdapter(photoAdapter);
		photoAdapter.setPhotos(loadPhotos());
		maxSelectionCount = getIntent().getIntExtra("multi_selection_max_count", -1);
		ListView listview = (ListView) LayoutInflater.from(this).inflate(R.layout.layout_list_view, null);
		listview.setPadding(20, 10, 20, 0);
		// CatalogAdapter copies the catalog names when it is constructed, so it must come after
		// loadPhotos has filled catalogs.
		CatalogAdapter catalogadapter = new CatalogAdapter();
		listview.setAdapter(catalogadapter);
		listview.setOnItemClickListener(new FolderItemClickListener(this, catalogadapter));
		if (catalogPopup == null)
		{
			catalogPopup = new PopupWindow(listview);
			// With a background set and outside touch enabled, a touch outside the popup dismisses
			// it, and PopupDismissListener is then called.
			catalogPopup.setBackgroundDrawable(new BitmapDrawable());
			catalogPopup.setOutsideTouchable(true);
			catalogPopup.setFocusable(true);
			catalogPopup.setOnDismissListener(new PopupDismissListener(this));
		}
	}

	private List loadPhotos()
	{
		ArrayList arraylist = new ArrayList();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
		do
		{
			if (!cursor.moveToNext())
				break;
			byte abyte0[] = cursor.getBlob(cursor.getColumnIndex("_data"));
			// The last byte of the _data blob is dropped before the bytes are turned into the path
			// string.
			String s = new String(abyte0, 0, abyte0.length - 1);
			String s1 = YYFileUtils.getFileName(YYFileUtils.getDirOfFilePath(s));
			if (catalogs.containsKey(s1))
			{
				((ArrayList) catalogs.get(s1)).add(s);
			} else
			{
				ArrayList arraylist1 = new ArrayList();
				arraylist1.add(s);
				catalogs.put(s1, arraylist1);
			}
			arraylist.add(s);
		} while (true);
		// The all-photos entry is put last, so a folder carrying the same name is replaced by the
		// full list.
		catalogs.put(getString(R.string.all_photos), arraylist);
		return arraylist;
	}

	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.ll_catalog:
			if (!catalogPopup.isShowing())
			{
				if (catalogPopup != null && !catalogPopup.isShowing())
				{
					// The popup is 200 px shorter than the grid and full width (-1 is
					// MATCH_PARENT). Its bottom edge sits on the toolbar's top: a toolbar at
					// y=1700 and a popup height of 1300 put the popup at y=400.
					catalogPopup.setHeight(photoGrid.getHeight() - 200);
					catalogPopup.setWidth(-1);
					int ai[] = new int[2];
					toolbar.getLocationOnScreen(ai);
					catalogPopup.showAtLocation(toolbar, 0, ai[0], ai[1] - catalogPopup.getHeight());
				}
				// The dimmed backdrop shows while the popup is open.
				background.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_send_photo:
			// Nothing happens with no selection. updateSendButton also disables the button for
			// counts of zero or less.
			if (selectedPhotos != null && !selectedPhotos.isEmpty())
			{
				Intent intent = new Intent();
				ArrayList<String> arraylist = new ArrayList<String>();
				for (Iterator iterator = selectedPhotos.iterator(); iterator.hasNext(); )
					arraylist.add(((CharSequence) iterator.next()).toString());
				intent.putStringArrayListExtra("selectedImages", arraylist);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A positive count enables the button and fills btn_send_photos with it, so 3 selected shows
	 * 3. Zero or a negative count restores the plain, grey, disabled label.
	 */
	public final void updateSendButton(int i)
	{
		if (i > 0)
		{
			sendButton.setBackgroundResource(R.drawable.send_photos_able);
			sendButton.setText(getString(R.string.btn_send_photos, new Object[] {
				Integer.valueOf(i)
			}));
			sendButton.setTextColor(getResources().getColor(R.color.white));
			sendButton.setEnabled(true);
		} else
		{
			sendButton.setBackgroundResource(R.drawable.send_photos_unable);
			sendButton.setText(R.string.btn_send);
			sendButton.setTextColor(getResources().getColor(R.color.text_grey));
			sendButton.setEnabled(false);
		}
	}

	private static final class CatalogViewHolder
	{

		TextView name;
		TextView count;
		ImageView thumbnail;
		ImageView checked;

		private CatalogViewHolder()
		{
		}

	}

	/**
	 * Views of one grid cell, stored as the cell's tag so that recycled cells skip findViewById.
	 */
	public static final class PhotoViewHolder
	{

		CheckBox checkBox;
		ImageView thumbnail;
		View background;

		public PhotoViewHolder()
		{
		}
	}

	final class PhotoGridAdapter extends BaseAdapter
	{
		final SelectMultiPhotoImplementActivity activity = SelectMultiPhotoImplementActivity.this;

		public final Object getItem(int i)
		{
			return getPhotoPath(i);
		}

		public final long getItemId(int i)
		{
			return 0L;
		}

		/**
		 * A null photo list counts as empty, so the grid can be attached before setPhotos is
		 * called.
		 */
		public final int getCount()
		{
			int i;
			if (photos == null)
				i = 0;
			else
				i = photos.size();
			return i;
		}

		public final String getPhotoPath(int i)
		{
			return (String) photos.get(i);
		}

		public final void setPhotos(List list)
		{
			photos = list;
			notifyDataSetChanged();
		}

		public final View getView(int i, View view, ViewGroup viewgroup)
		{
			View view1;
			PhotoViewHolder photoviewholder;
			RelativeLayout.LayoutParams layoutparams;
			RelativeLayout.LayoutParams layoutparams1;
			// New cells are inflated and their thumbnail and overlay are sized to an itemSize
			// square; recycled cells reuse the tagged holder.
			if (view == null)
			{
				photoviewholder = new PhotoViewHolder();
				view1 = LayoutInflater.from(context).inflate(R.layout.item_select_photo, null);
				photoviewholder.thumbnail = (ImageView) view1.findViewById(R.id.iv_photo);
				photoviewholder.background = view1.findViewById(R.id.bg_photo);
				photoviewholder.checkBox = (CheckBox) view1.findViewById(R.id.cb_photo);
				layoutparams = (RelativeLayout.LayoutParams) photoviewholder.thumbnail.getLayoutParams();
				layoutparams.width = itemSize;
				layoutparams.height = itemSize;
				photoviewholder.thumbnail.setLayoutParams(layoutparams);
				layoutparams1 = (RelativeLayout.LayoutParams) photoviewholder.background.getLayoutParams();
				layoutparams1.width = itemSize;
				layoutparams1.height = itemSize;
				photoviewholder.background.setLayoutParams(layoutparams1);
				view1.setTag(photoviewholder);
			} else
			{
				photoviewholder = (PhotoViewHolder) view.getTag();
				view1 = view;
			}
			// The listener is rebuilt on each bind because a recycled cell may now show a
			// different position.
			photoviewholder.thumbnail.setOnClickListener(new PreviewClickListener(this, i));
			// The old listener is removed before setChecked. Otherwise restoring a recycled cell's
			// state would report a selection change for that cell's previous position.
			photoviewholder.checkBox.setOnCheckedChangeListener(null);
			if (selectedPhotos.contains(getPhotoPath(i)))
				photoviewholder.checkBox.setChecked(true);
			else
				photoviewholder.checkBox.setChecked(false);
			// The selection overlay is shown exactly when the box is checked.
			photoviewholder.background.setVisibility(photoviewholder.checkBox.isChecked() ? View.VISIBLE : View.GONE);
			photoviewholder.checkBox.setOnCheckedChangeListener(new SelectCheckListener(this, i, photoviewholder));
			ImageLoader.INSTANCE.load((String) photos.get(i), photoviewholder.thumbnail, ImageLoadOption.THUMBNAIL);
			return view1;
		}

		Context context;
		private List photos;
		private int itemSize;

		public PhotoGridAdapter(Context context1)
		{
			super();
			context = context1;
			// Three columns with a 10 px margin each: a 1080 px wide screen gives 1080 / 3 - 10 =
			// 350 px cells.
			itemSize = DimensionUtil.getScreenWidth(context1) / 3 - 10;
			// Building the adapter starts the selection as a new empty set.
			selectedPhotos = new HashSet();
		}
	}

	/**
	 * Lists catalog names in the HashMap's key order, which is unspecified, so the all-photos
	 * entry can appear at any position.
	 */
	final class CatalogAdapter extends BaseAdapter
	{

		public final long getItemId(int i)
		{
			return 0L;
		}

		public final int getCount()
		{
			return catalogNames.size();
		}

		public final Object getItem(int i)
		{
			return getCatalogName(i);
		}

		public final String getCatalogName(int i)
		{
			return (String) catalogNames.get(i);
		}

		public final View getView(int i, View view, ViewGroup viewgroup)
		{
			CatalogViewHolder catalogviewholder;
			if (view == null)
			{
				catalogviewholder = new CatalogViewHolder();
				view = LayoutInflater.from(getActivity()).inflate(R.layout.item_photo_catalog, null);
				catalogviewholder.thumbnail = (ImageView) view.findViewById(R.id.iv_photo);
				catalogviewholder.name = (TextView) view.findViewById(R.id.tv_catalog);
				catalogviewholder.count = (TextView) view.findViewById(R.id.tv_number);
				catalogviewholder.checked = (ImageView) view.findViewById(R.id.iv_selected);
				view.setTag(catalogviewholder);
			} else
			{
				catalogviewholder = (CatalogViewHolder) view.getTag();
			}
			// Each row shows its catalog's photo count and uses the first path as its thumbnail.
			ArrayList catalogPhotos = (ArrayList) catalogs.get(getCatalogName(i));
			catalogviewholder.count.setText(getString(R.string.catalog_photo_number, new Object[] {
				Integer.valueOf(catalogPhotos.size())
			}));
			// The "all photos" catalog is empty when the device has no images
			if (!catalogPhotos.isEmpty())
				ImageLoader.INSTANCE.load((String) catalogPhotos.get(0), catalogviewholder.thumbnail);
			catalogviewholder.name.setText(getCatalogName(i));
			// Marks the catalog whose name matches the current title; INVISIBLE keeps the mark's space.
			if (getCatalogName(i).equals(catalogTitle.getText().toString()))
				catalogviewholder.checked.setVisibility(View.VISIBLE);
			else
				catalogviewholder.checked.setVisibility(View.INVISIBLE);
			return view;
		}

		private List catalogNames;

		/**
		 * Names are copied once here, so catalogs added to the map later are not listed.
		 */
		public CatalogAdapter()
		{
			super();
			catalogNames = new ArrayList();
			catalogNames.addAll(catalogs.keySet());
		}
	}
}
