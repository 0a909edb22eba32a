/*
 * ListView that, when its height is wrap_content, measures every row so its height is the sum of
 * all rows instead of scrolling.
 */
package com.yy.medical.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NonePullListView extends ListView {

  public NonePullListView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public NonePullListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // 高度为wrap_content时展开全部条目
    if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
      // MeasureSpec keeps the mode in the top two bits, so the size is shifted right by two to
      // fit; AT_MOST with this large bound lets ListView report its full content height.
      int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
          MeasureSpec.AT_MOST);
      super.onMeasure(widthMeasureSpec, expandSpec);
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

}
