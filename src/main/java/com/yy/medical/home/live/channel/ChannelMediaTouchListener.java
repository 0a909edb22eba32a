/*
 * Touch listener that feeds every event to the fragment's gestureDetector first, then reports
 * whether the touch point lies inside the media surface view.
 */
package com.yy.medical.home.live.channel;

import android.view.MotionEvent;
import android.view.View;

import com.yy.base.util.log.DebugLog;

final class ChannelMediaTouchListener  implements View.OnTouchListener{

	final ChannelMediaFragment fragment;
	
	ChannelMediaTouchListener(ChannelMediaFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		fragment.gestureDetector.onTouchEvent(event);
		boolean isInArea = ChannelMediaFragment.isInArea(fragment.mediaSurface.getView(), 
				event.getX(), 
				event.getY());
		DebugLog.info(this, "-- isInArea = %s--", isInArea);
		// Returning true consumes the event only inside the surface; touches elsewhere are left
		// for other handlers.
		return isInArea;
		
	}
	
}
