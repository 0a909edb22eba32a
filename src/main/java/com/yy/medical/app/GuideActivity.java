/*
 * Shows the guide pages in a ViewPager whose adapter is given this activity. Leaving goes through
 * the static leaveGuide, which opens the main screen and ends the guide.
 */
package com.yy.medical.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.yy.medical.R;

/**
 * The guide of the first run: four pages; tapping the last one leaves for the main screen.
 */
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_guide);
        pager.setAdapter(new GuidePagerAdapter(this));
    }

    /**
     * Package-visible and static, so other classes of the package can end the guide. Finishing
     * removes the guide from the back stack, so Back from the main screen does not return to it.
     */
    static void leaveGuide(GuideActivity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
