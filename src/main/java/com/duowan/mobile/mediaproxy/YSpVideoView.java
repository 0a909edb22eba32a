/*
 * Declares what a video display view must offer: its view type, scale mode and auto orientation, a
 * screenshot, a play listener, linking to and unlinking from a stream by sid and ssid, and
 * release, pause and resume.
 */
package com.duowan.mobile.mediaproxy;

import android.graphics.Bitmap;

import com.duowan.mobile.VideoScale;

public interface YSpVideoView {

    public enum ViewType {
        GLView,
        SFView,
        TXView,
    }
    
    public ViewType getViewType();

    public boolean setScaleMode(VideoScale.ScaleMode scaleMode);

    public VideoScale.ScaleMode getScaleMode();

    public void enableAutoOrientation(boolean autoOrientation);

    public void setVisibility(int visibility);
    
    public Bitmap getVideoScreenshot();

    public void setPlayListner(PlayNotify.PlayListner listener);

    public void linkToStream(long sid, long ssid);
    
    public void unLinkFromStream(long sid, long ssid);
    
    public void release();
    
    public void onPause();
    
    public void onResume();
    
}
