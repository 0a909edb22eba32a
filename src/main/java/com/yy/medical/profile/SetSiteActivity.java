/*
 * Lets the user pick a province, or a city within a given province, from a plain list. The intent
 * extra region_type selects the mode: 0 for provinces, anything else for cities. In city mode,
 * region_id names the province whose cities are listed. Rows come from CityUtil, which is
 * initialised on demand. A tap on a row is handled by a SiteClickListener built with the adapter,
 * the context and the row position. The screen closes right away if the IM model has no own user
 * info.
 */
package com.yy.medical.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.util.CityUtil;
import com.yy.a.appmodel.util.SparseArrayUtils;
import com.yy.base.util.log.DebugLog;
import com.yy.medical.R;
import com.yy.medical.widget.fragment.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class SetSiteActivity extends BaseFragmentActivity {

    /**
     * Set to the province id only in city mode; it stays 0 in province mode.
     */
    int regionId;
    private List<String> provinces = new ArrayList<String>();
    private List<String> cities = new ArrayList<String>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (YYAppModel.INSTANCE.imModel().getMyInfo() == null) {
            DebugLog.error(this, "cannot get my info.");
            finish();
        } else {
            setContentView(R.layout.activity_set_site);
            ListView lv = (ListView) findViewById(R.id.lv_provice);
            SiteAdapter adapter = new SiteAdapter();
            
            // Initialised here if needed because both branches below read from CityUtil.
            if (!CityUtil.isInited())
                CityUtil.init(this);
            
            int type = getIntent().getIntExtra("region_type", 0);
            int provinceId = getIntent().getIntExtra("region_id", 0);
            // Example: region_type 1 with region_id 5 lists the values of CityUtil.getCityMap(5)
            // under the choose-city title; a missing region_type defaults to 0 and lists all
            // provinces.
            if (type == 0) {
                provinces.addAll(CityUtil.getProvinceArray());
                adapter.setData(provinces, 0);
                getSupportActionBar().setTitle(R.string.choose_provice);
            } else {
                regionId = provinceId;
                cities.addAll(SparseArrayUtils.valuesOf(CityUtil.getCityMap(provinceId)));
                adapter.setData(cities, 1);
                getSupportActionBar().setTitle(R.string.choose_city);
            }
            lv.setAdapter(adapter);
        }
    }

    final class SiteAdapter extends com.yy.ui.widget.BaseListAdapter {
        final SetSiteActivity activity = SetSiteActivity.this;
        /**
         * 0 for province rows and 1 for city rows, as set by setData; the adapter holding it is
         * passed to each SiteClickListener.
         */
        int level;

        public final void setData(List<String> data, int level) {
            this.level = level;
            super.setItems(data);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            final Context context = parent.getContext();
            // A recycled row without a ViewHolder tag is treated like a missing row and inflated
            // anew.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_site, null);
                holder = new ViewHolder();
                holder.siteText = (TextView) convertView.findViewById(R.id.tv_site);
                holder.container = (LinearLayout) convertView.findViewById(R.id.ll_site_container);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            holder.siteText.setText((CharSequence) getItem(position));
            // A new listener is attached on every bind, so a recycled row always carries its
            // current position.
            holder.container.setOnClickListener(new SiteClickListener(this, context, position));
            return convertView;
        }

        private final class ViewHolder {
            TextView siteText;
            LinearLayout container;
        }

    }

}
