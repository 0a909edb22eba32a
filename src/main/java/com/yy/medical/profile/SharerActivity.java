/*
 * Offers three share targets, two Weixin buttons and one Weibo button, each wired to its own
 * listener that receives this activity. The remaining overrides supply the back label, title,
 * action-bar background drawable and dark flag for BaseFragmentActivityEx.
 */
package com.yy.medical.profile;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.yy.a.appmodel.util.TestExpired;
import com.yy.medical.R;
import com.yy.medical.widget.fragment.BaseFragmentActivityEx;

public class SharerActivity extends BaseFragmentActivityEx {
    TestExpired expireTimer = new TestExpired(1200L);

    @Override
    public CharSequence backText() {
        return getString(R.string.text_back_profile);
    }

    @Override
    public CharSequence titleText() {
        return getString(R.string.text_share_to_friend);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three buttons must exist in activity_sharer, because their listeners are set without
        // null checks.
        setContentView(R.layout.activity_sharer);
        
        findViewById(R.id.btn_share_to_weixin_friend).setOnClickListener(new ShareWeixinClickListener(this));
        findViewById(R.id.btn_share_to_weixin_friend_show).setOnClickListener(new ShareWeixinZhihuClickListener(this));
        findViewById(R.id.btn_share_to_weibo).setOnClickListener(new ShareWeiboClickListener(this));
    }

    @Override
    public Drawable actionBarBackGroundColor() {
        return getResources().getDrawable(R.color.titlebg_color);
    }

    @Override
    public boolean isDark() {
        return true;
    }

}
