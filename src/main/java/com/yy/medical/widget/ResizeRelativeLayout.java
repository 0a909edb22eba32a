/*
 * RelativeLayout that forwards size changes to the one listener chosen by the static currentMode,
 * and skips one change when its flag is set.
 */
package com.yy.medical.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.yy.base.util.log.DebugLog;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class ResizeRelativeLayout extends RelativeLayout {

  public static enum ResizeMode {
    ON_SEND_MESSAGE, ON_INPUT_GIFT_AMOUNT, OTHER
  }
  
  /**
   * Static, so every instance dispatches by the same mode.
   */
  public static ResizeMode currentMode = ResizeMode.OTHER;
  private AtomicBoolean suppressNextResize = new AtomicBoolean(false);
  private HashMap<ResizeMode, SizeChangedListener> listeners = new HashMap<ResizeMode, ResizeRelativeLayout.SizeChangedListener>();
  
  public ResizeRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public ResizeRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  
  public final void registerListener(ResizeMode mode, SizeChangedListener l){
    // Registering again for the same mode replaces the earlier listener.
    listeners.put(mode, l);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {    
    DebugLog.debug("onSizeChanged", "onSizeChanged,h:%d, oldh:%d", h, oldh);
    // The swap also resets the flag, so only one change is skipped each time it is set.
    if(suppressNextResize.compareAndSet(true, false)){
      return;
    }
    
    // Nothing is called when the current mode has no listener.
    if (listeners.get(currentMode) != null) {
      listeners.get(currentMode).onSizeChanged(w, h, oldw, oldh);
    }
  }

  public static interface SizeChangedListener {
    public void onSizeChanged(int w, int h, int oldw, int oldh);
  }
}
