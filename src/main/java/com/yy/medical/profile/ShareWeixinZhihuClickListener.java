/*
 * Starts a share through NavigationUtil.toShareWeiXinZhihu with the fixed share text and link, 0L
 * and null. As with the sibling share listeners, the click does nothing unless the activity's
 * expireTimer reports isExpired() as true.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.medical.R;
import com.yy.medical.util.NavigationUtil;

final class ShareWeixinZhihuClickListener implements View.OnClickListener {
    final SharerActivity activity;

    ShareWeixinZhihuClickListener(SharerActivity sharerActivity) {
        this.activity = sharerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.activity.expireTimer.isExpired()) {
            NavigationUtil.toShareWeiXinZhihu(this.activity.getActivity(), 0L, this.activity.getString(R.string.text_share_content), this.activity.getString(R.string.text_share_link), null);
        }
    }
}
