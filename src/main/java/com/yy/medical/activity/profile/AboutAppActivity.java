/*
 * Shows the About screen. Title and back text come from string resources, and AppInfoUtil supplies
 * the app version for the version label. It uses a dark style with the title-bar color resource as
 * the action bar background.
 */
package com.yy.medical.activity.profile;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import com.yy.a.appmodel.util.AppInfoUtil;
import com.yy.medical.R;
import com.yy.medical.activity.BaseFragmentActivityEx;

public class AboutAppActivity extends BaseFragmentActivityEx {

	@Override
	public CharSequence backText() {
		return getString(R.string.text_back_profile);
	}

	@Override
	public CharSequence titleText() {
		return getString(R.string.text_about_app);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_app);
		TextView versionView = (TextView) findViewById(R.id.about_version);
		String version = AppInfoUtil.getAppVersion(getApplicationContext());
		// The label is filled only if the layout contains it.
		if (versionView != null) {
			versionView.setText(version);
		}
	}
	
	@Override
	public boolean isDark() {
		return true;
	}
	
	@Override
	public  Drawable actionBarBackGroundColor() {
		Drawable drawable = getResources().getDrawable(R.color.titlebg_color);
		return drawable;
	}

}
