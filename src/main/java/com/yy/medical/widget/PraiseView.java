/*
 * Draws a row of five star bitmaps and fills the first ones with a yellow star up to a possibly
 * fractional rating. When the editable attribute is set, a press sets the rating to a whole star
 * count taken from where the user pressed.
 */
package com.yy.medical.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.yy.medical.Attrs;
import com.yy.medical.R;

public class PraiseView extends View {
	
	float starSpacing=10;
	int starCount=5;
	float rating=0;
	boolean editable=false;
	
	public PraiseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public PraiseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}
	
	
	private void initAttributes(Context context,AttributeSet attrs)
	{
		TypedArray array=context.getTheme()
				.obtainStyledAttributes(attrs,Attrs.Styleable.praiseView, 0, 0);
		try
		{
			// Index 0 is editable and index 1 is the spacing in pixels; the fallback is 10dp
			// converted with the screen density.
			editable=array.getBoolean(0, false);
			float defaultSpacing=getResources().getDisplayMetrics().density*10;
			starSpacing=array.getFloat(1,defaultSpacing);
		}finally
		{
			array.recycle();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Bitmap star_none=BitmapFactory.decodeResource(getResources(),
				R.drawable.doctor_star_no);
		Bitmap star_single=BitmapFactory.decodeResource(getResources(),
				R.drawable.doctor_star_yes);
		Paint p=new Paint();
		Matrix m=new Matrix();
		
		//star none
		if(star_none!=null)
		{
			for(int i=0;i<starCount;i++)
			{
				canvas.drawBitmap(star_none,m,p);
				// The matrix moves after each draw, so star i sits at i times (width plus
				// spacing).
				m.setTranslate((starSpacing+star_none.getWidth())*(i+1), 0);
			}
		}
		
		
		final int actRating=starCount;
		final int actRatingBase=starCount;
		// The clip covers rating star widths plus one gap per whole star; with width 30, spacing
		// 10 and rating 2.5 it is 95 px wide, showing two full yellow stars and half of the third,
		// which starts at 80.
		final int kPraiseCount=(int)rating;
		//star yellow : rating
		canvas.clipRect(0,0,rating*star_none.getWidth()
				+kPraiseCount*starSpacing,getHeight());
		m.setTranslate(0, 0);
		if(star_single!=null)
		{
			// ceil(rating) yellow stars are drawn, and the clip trims the last one.
			for(int i=0;i<actRatingBase&&i<Math.ceil(rating);i++)
			{
				canvas.drawBitmap(star_single, m, p);
				m.setTranslate((star_single.getWidth()+starSpacing)*(i+1),0);
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (editable) {
				Bitmap b = BitmapFactory.decodeResource(getResources(),
						R.drawable.doctor_star_no);
				// rawWidth is the index of the star cell under the press, and percent is the
				// clamped share of that star's bitmap covered, so a press in a gap counts as a
				// full star.
				int rawWidth = (int) (event.getX()
						/ (b.getWidth() + starSpacing));
				float percent = Math.min(1, Math.max(
						(event.getX() - rawWidth
								* (b.getWidth() + starSpacing))
								/ b.getWidth(), 0));
				// With width 30 and spacing 10, x 55 gives cell 1, percent 0.5 and ceil(1.5) = 2;
				// x 35 gives cell 0, percent 1 and rating 1.
				float res = (float) Math.ceil(rawWidth + percent);
				rating = Math.max(0, Math.min(res, starCount));

				invalidate();
			}
			break;
		default:
			break;
		}

		// Only ACTION_DOWN changes the rating; dragging afterwards does not.
		return super.onTouchEvent(event);
		
	}
}
