/*
 * Shows up to eight image pages, four to a screen width, from one joined URL string, always
 * through its own fragment adapter. The constructor builds eight ImageItemFragmentInPager
 * fragments once and installs the inner adapter with super.setAdapter. setImages gives each
 * fragment its URL or null, stores the real page count, and calls notifyDataSetChanged. Because
 * getItemPosition returns POSITION_NONE, that call rebuilds every page, while getCount keeps at
 * least four slots so empty pages still fill the row.
 */
package com.yy.medical.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 多张图片的ViewPager。<br />
 *
 * 每页占可见宽度的1/4，页数限定在{@link #minPages}到{@link #maxPages}之间。<br />
 * 外部设置的适配器会被忽略，始终使用内部的适配器。
 */
public class MultiImageViewPager extends ViewPager {

  private final int minPages = 4;
  private final int maxPages = 8;

  private Fragment[] fragments = new ImageItemFragmentInPager[maxPages];

  private Fragment[] fragmentPool = new ImageItemFragmentInPager[maxPages];
  private int pageCount;

  @Override
  public final void setAdapter(PagerAdapter adapter) {
  }

  public MultiImageViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    for (int i = 0; i < maxPages; i++) {
      fragmentPool[i] = new ImageItemFragmentInPager();
    }
    // After the copy both arrays refer to the same eight fragment instances.
    System.arraycopy(fragmentPool, 0, fragments, 0, maxPages);

    pageCount = 0;

    // The cast requires the view to live in a FragmentActivity; any other Context throws
    // ClassCastException.
    adapter=new ImagePagerAdapter(((FragmentActivity) getContext())
            .getSupportFragmentManager());
    super.setAdapter(adapter);

  }

  /**
   * Shows the pictures of a consult's photo signs, the urls joined by the sign separator; null or
   * "" shows none.
   */
  public final void setImages(String images) {
    String[] urls = images == null || images.isEmpty() ? new String[0] : images.split("=&=medicalAppPhotoSign=&=");
    // Example: two joined URLs give pageCount 2, fragments 2 to 7 get null, and getCount still
    // returns 4; ten URLs are cut to 8.
    pageCount = Math.min(urls.length, maxPages);
    for (int i = 0; i < maxPages; i++) {
      ((ImageItemFragmentInPager) fragments[i]).setImageUrl(i < pageCount ? urls[i] : null);
    }
    adapter.notifyDataSetChanged();
  }

  private final class ImagePagerAdapter extends FragmentStatePagerAdapter {
    public ImagePagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public final Fragment getItem(int position) {
      // position stays below getCount, which is at most 8, so the index stays inside the array.
      return fragments[position];
    }

    @Override
    public int getItemPosition(Object object) {
      // Recreate pages so each fragment builds its view again with the current URL.
      return POSITION_NONE;
    }

    @Override
    public final int getCount() {
      return Math.max(minPages, Math.min(pageCount, maxPages));
    }

    @Override
    public final float getPageWidth(int position) {
      return 1f / 4;
    }

  }

  private PagerAdapter adapter;

}
