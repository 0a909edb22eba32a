/*
 * Handles a tap on a two-level region list. At level 0 it opens the same chooser again at level 1
 * for the tapped position. At any other level it saves the province from the activity's regionId
 * and the city matched by the row's text, then returns to ProfileActivity.
 */
package com.yy.medical.profile;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.yy.a.appmodel.util.CityUtil;
import com.yy.medical.util.NavigationUtil;
import com.yy.sdk.SelfInfoModel;

final class SiteClickListener implements View.OnClickListener {
    final Context context;
    final int position;
    final SetSiteActivity.SiteAdapter siteAdapter;

    SiteClickListener(SetSiteActivity.SiteAdapter siteAdapter, Context context, int i) {
        this.siteAdapter = siteAdapter;
        this.context = context;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.siteAdapter.level == 0) {
            NavigationUtil.toChooseSite(this.context, 1, this.position);
            return;
        }
        SelfInfoModel.UpdateInfo updateInfo = new SelfInfoModel.UpdateInfo();
        updateInfo.updateProvince(this.siteAdapter.activity.regionId);
        // getItem must return the row's city name as a String, which CityUtil maps to a city index
        // within regionId.
        updateInfo.updateCity(CityUtil.getCorrectCityIndex(this.siteAdapter.activity.regionId, (String) this.siteAdapter.getItem(this.position)));
        ProfileActivity.updateMyInfo2(this.siteAdapter.activity.getActivity(), updateInfo);
        Intent intent = new Intent(this.context, ProfileActivity.class);
        // An existing ProfileActivity in the task is reused and the screens above it close.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.context.startActivity(intent);
    }
}
