/*
 * Region picker that lists either all provinces or the cities of one province. The choice comes
 * from the "region_type" intent extra: 0 gives provinces, and any other value gives the cities of
 * "region_id". The activity finishes at once if my info is not loaded. RegionAdapter keeps the
 * list level and binds each row to a RegionClickListener that receives the adapter, the context
 * and the row position.
 */
package com.yy.medical.activity.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.mobile.utils.Logger;
import com.yy.a.appmodel.util.CityUtil;
import com.yy.a.appmodel.util.SparseArrayUtils;
import com.yy.a.widget.BaseListAdapter;
import com.yy.b.AppContextProvider;
import com.yy.medical.R;
import com.yy.medical.activity.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class SetSiteActivity extends BaseFragmentActivity {
	private List provinces = new ArrayList();
	private List cities = new ArrayList();

	/**
	 * Set only in city mode, to the province id the cities were loaded for.
	 */
	int regionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppContextProvider.INSTANCE.selfInfoModel().getMyInfo() == null) {
			Logger.error(this, "cannot get my info.");
			finish();
			return;
		}
		setContentView(R.layout.activity_set_site);
		ListView listView = (ListView) findViewById(R.id.lv_provice);

		// The byte argument only selects the package-visible constructor.
		RegionAdapter adapter = new RegionAdapter((byte) 0);

		if (!CityUtil.isInited()) {
			CityUtil.init(this);
		}

		// Missing extras default to 0, which means the province list.
		int type = getIntent().getIntExtra("region_type", 0);
		int id = getIntent().getIntExtra("region_id", 0);

		if (type == 0) {
			provinces.addAll(CityUtil.getProvinceArray());
			adapter.setItems(provinces, 0);

			getSupportActionBar().setTitle(R.string.choose_provice);
		} else {
			regionId = id;
			// Cities are the values of the city map for the given id.
			cities.addAll(SparseArrayUtils.valuesOf(CityUtil.getCityMap(id)));
			adapter.setItems(cities, 1);
			getSupportActionBar().setTitle(R.string.choose_city);
		}
		listView.setAdapter(adapter);

	}

	final class RegionAdapter extends BaseListAdapter {
		int level;

		private RegionAdapter() {
		}

		RegionAdapter(byte b) {
			this();
		}

		/**
		 * The level (0 for provinces, 1 for cities) is stored before the data is set, so rows
		 * built during the refresh already see it.
		 */
		public final void setItems(List list, int type) {
			level = type;
			super.setData(list);
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			Context context = parent.getContext();
			ViewHolder holder;
			// A row is reused only when its tag holds a ViewHolder; otherwise a new row is
			// inflated and tagged.
			if (convertView == null || convertView.getTag() == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.layout_site, null);
				holder = new ViewHolder((byte) 0);
				holder.siteText = (TextView) convertView.findViewById(R.id.tv_site);
				holder.containerLayout = (LinearLayout) convertView.findViewById(R.id.ll_site_container);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Items are cast to CharSequence, so both lists must hold text.
			holder.siteText.setText((CharSequence) getItem(position));

			// A new listener is attached on each bind with the current position, so a recycled row
			// never keeps an old position.
			holder.containerLayout.setOnClickListener(new RegionClickListener(this, context, position));
			return convertView;
		}

		private final class ViewHolder {
			TextView siteText;
			LinearLayout containerLayout;

			private ViewHolder() {
			}

			ViewHolder(byte b) {
				this();
			}
		}

	}

}
