/*
 * Supplies the guide screen's pager with four pages. Each page is a full-size ImageView that crops
 * one of four drawables; it is added to the container when the page is created and removed when
 * the page is destroyed. Only the last page responds to a tap: it stores false under
 * "show_guide_1" in the default shared preferences, then calls GuideActivity.leaveGuide.
 */
package com.yy.medical.app;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yy.medical.R;

final class GuidePagerAdapter extends PagerAdapter {
    final GuideActivity guideActivity;

    GuidePagerAdapter(GuideActivity activity) {
        super();
        guideActivity = activity;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position)
    {
      ImageView imageView = new ImageView(container.getContext());

      imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      imageView.setAdjustViewBounds(true);

      container.addView(imageView);
      int imageRes;
      // Positions 0 to 2 map to guide_1, guide_2 and guide_3. Any other position gets guide_4 and
      // the click listener, and with getCount returning 4 that is only position 3.
      if (position == 0)
        imageRes = R.drawable.guide_1;
      else if (position == 1)
        imageRes = R.drawable.guide_2;
      else if (position == 2)
        imageRes = R.drawable.guide_3;
      else {
        imageRes = R.drawable.guide_4;
        // last page: remember the guide was seen and leave it
        imageView.setOnClickListener(new View.OnClickListener()
        {
          @Override
        public final void onClick(View view)
          {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(guideActivity);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("show_guide_1", false);
            // commit writes synchronously, so the flag is stored before leaveGuide runs.
            editor.commit();
            GuideActivity.leaveGuide(guideActivity);
          }
        });
      }
      imageView.setImageResource(imageRes);
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

      return imageView;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View)object);
    }

    @Override
    public final int getCount() {
      return 4;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
      // The key object returned by instantiateItem is the ImageView itself, so a page view matches
      // only its own object.
      return (view != null) && (view.equals(object));
    }
}
