/*
 * Shows the app's about screen. onCreate inflates the layout, writes the installed version string
 * from AppInfoUtil into the version text, and sets a click listener holding this activity on the
 * rating row. The back text, title, dark flag and title-bar drawable are supplied to the base
 * activity for its action bar.
 */
package com.yy.medical.profile;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.a.appmodel.util.AppInfoUtil;
import com.yy.medical.R;
import com.yy.medical.widget.fragment.BaseFragmentActivityEx;

/**
 * 主要显示应用信息
 * 
 *
 */
public class AboutAppActivity extends BaseFragmentActivityEx
{

    @Override
    public CharSequence backText()
    {
        return getString(R.string.setting);
    }

    @Override
    public CharSequence titleText()
    {
        return getString(R.string.text_about_app);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);

        TextView version = (TextView) findViewById(R.id.about_version);
        RelativeLayout rl_grade = (RelativeLayout) findViewById(R.id.rl_goto_mark_container);

        rl_grade.setOnClickListener(new AboutAppClickListener(this));

        String versionName = AppInfoUtil.getAppVersion(getApplicationContext());
        // findViewById returns null when the id is not in the layout, so the version is written
        // only when the view was found.
        if (version != null)
        {
            version.setText(versionName);
        }
    }

    @Override
    public boolean isDark() {
        return true;
    }

    @Override
    public Drawable actionBarBackGroundColor() {
        return getResources().getDrawable(R.color.titlebg_color);
    }

}
