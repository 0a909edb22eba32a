/*
 * Starts a WeChat share of the fixed share text and link through NavigationUtil.toShareWeiXin,
 * with 0L and null as the other arguments. The click does nothing unless the activity's
 * expireTimer reports isExpired() as true.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.medical.R;
import com.yy.medical.util.NavigationUtil;

final class ShareWeixinClickListener implements View.OnClickListener {
    final SharerActivity activity;

    ShareWeixinClickListener(SharerActivity sharerActivity) {
        this.activity = sharerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.activity.expireTimer.isExpired()) {
            NavigationUtil.toShareWeiXin(this.activity.getActivity(), 0L, this.activity.getString(R.string.text_share_content), this.activity.getString(R.string.text_share_link), null);
        }
    }
}
