/*
 * Shows H.264 video decoded into a TextureView's surface, then scales or rotates the view so the
 * picture fits. The SurfaceTextureListener callbacks record the Surface and its size and set
 * mIsSurfaceOK. h264Init needs that flag; it builds or resets an H264DecRender that draws into the
 * Surface, and PushFrame then feeds it frames. Once a decoder has been started, each newly
 * available surface rebuilds it with the stored picture size, and surface destruction releases it.
 * Each change to picture size, surface size, scale mode or auto orientation reruns adjustScale,
 * which posts the scaling to the UI thread.
 */
package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.c.stats.MediaVideoImp;
import com.duowan.mobile.VideoScale.ScaleMode;
import com.duowan.mobile.media.H264DecRender;
import com.duowan.mobile.utils.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public class YTXVideoView extends TextureView implements TextureView.SurfaceTextureListener, YSpVideoView {
	
	public static native int LoadTest();
    
    /**
     * Set by onSurfaceTextureAvailable and cleared by onSurfaceTextureDestroyed; atomic so that
     * h264Init can read it on a thread other than the one running the surface callbacks.
     */
    AtomicBoolean mIsSurfaceOK = new AtomicBoolean(false);
    H264DecRender mH264Player;
    PlayNotify mPlayNotify;
    
    /**
     * Picture size from the last h264Init; while it is 0, adjustScale and getVideoScreenshot do
     * nothing.
     */
    int mPicWidth = 0;
    int mPicHeight = 0;
    
    /**
     * Size reported by the surface callbacks; adjustScale compares it with the picture size.
     */
    int mSurfaceWidth = 0;
    int mSurfaceHeight = 0;
    
    Surface mSurface = null;
    
    ScaleMode mScaleMode = ScaleMode.AspectFit;
    
    /**
     * Set by the first h264Init that finds a surface and never cleared here; it tells
     * onSurfaceTextureAvailable to rebuild the decoder on a new surface.
     */
    AtomicBoolean mUsingHwDecode = new AtomicBoolean(false);
    
    boolean mAutoOrientation = false;
   
    
    public YTXVideoView(Context context) {
        super(context);
        init();
    }
    
    public YTXVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    public YTXVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public int h264ReInit() {
        return h264Init(mPicWidth, mPicHeight);
    }
    
    /**
     * Returns 0 on success, or -1 if no surface is ready even after a single one-second sleep on
     * the calling thread. The first call creates the decoder on mSurface with the app's files
     * directory path; later calls reset it to the new size. If onSurfaceTextureDestroyed has
     * nulled the decoder, a new one is created on the current surface instead.
     */
    public int h264Init(int picWidth, int picHeight) {

        if (!mIsSurfaceOK.get()) {
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                Logger.exception(this, e);
            }            
        }
        
        if (!mIsSurfaceOK.get()) {
            Logger.warn(this, "[call] surface is not OK");
            return -1;
        }
        
        mPicHeight = picHeight;
        mPicWidth  = picWidth;
        
        mUsingHwDecode.set(true);
        
        if (mH264Player == null) {
            mH264Player = new H264DecRender (
            		mSurface, 
            		mPlayNotify, 
            		picWidth, 
            		picHeight, 
            		super.getContext().getFilesDir().getAbsolutePath());
        } else {
            mH264Player.reset(picWidth, picHeight);
        }
        
        adjustScale();
        return 0;
    }
    
    /**
     * With no decoder yet, this reports that configuration is needed.
     */
    public boolean IsNeedConfig() {
        return (mH264Player != null ? mH264Player.IsNeedConfig() : true);
    }
    
    public void ConfigDone() {
        if (mH264Player != null)
            mH264Player.ConfigDone();
    }
    
    /**
     * Synchronized with h264Release, so a frame is never pushed into a decoder while it is being
     * released; returns -1 when there is no decoder.
     */
    public synchronized long PushFrame(byte[] frame, long vfr_id, boolean hasbkfrm) {
        if (mH264Player == null)
            return -1;

        return mH264Player.PushFrame(frame, vfr_id, hasbkfrm);
    }
    
    public synchronized int h264Release() {
        if (mH264Player != null) {
            mH264Player.release();
            mH264Player = null;
        }
        return 0;
    }
    
    public static boolean IsH264Available() {
        return H264DecRender.IsAvailable();
    }

	@Override
	public ViewType getViewType() {
		return ViewType.TXView;
	}

	@Override
	public boolean setScaleMode(ScaleMode scaleMode) {
		mScaleMode = scaleMode;
		adjustScale();
		
		return true;
	}

	@Override
	public ScaleMode getScaleMode() {
		return this.mScaleMode;
	}
	
	/**
	 * Returns null until a picture size is known; otherwise the current content is rendered at
	 * picture size, e.g. 640x480 for a 640x480 stream, whatever the view size.
	 */
	@Override
	public Bitmap getVideoScreenshot() {
        if (mPicWidth <= 0 || mPicHeight <= 0) {
            return null;
        }
        return this.getBitmap(
            mPicWidth,
            mPicHeight
        );
	}

	@Override
	public void setPlayListner(PlayNotify.PlayListner listener) {
		mPlayNotify.setPlayListner(listener);
	}

	@Override
	public void linkToStream(long sid, long ssid) {
		nLinkToStream(sid, ssid);
	}
	
	@Override
	public void unLinkFromStream(long sid, long ssid) {
		nUnLinkFromStream(sid, ssid);
	}

    /**
     * Does nothing if the native library is not loaded; otherwise it releases the decoder and then
     * the notifier, and logs any exception instead of throwing it.
     */
    @Override
    public void release() {
        if (!MediaVideoImp.isLoaded()) {
            Logger.warn(this, "[call] LoadLibarary failed, " + "YTXVideoView.release");
            return;
        }

        Logger.info(this, "[call] " + "YTXVideoView.release");

        try {
            h264Release();
            if (mPlayNotify != null) {
                mPlayNotify.Release();
                mPlayNotify = null;
            }
        }
        catch (Exception e) {
            Logger.exception(this, e);
        }
    }
	

	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {
		
	}
	
	@Override
	public void enableAutoOrientation(boolean autoOrientation) {
		mAutoOrientation = autoOrientation;
		adjustScale();
	}
	
    

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.mSurfaceHeight = height;
        this.mSurfaceWidth = width;
        // The Surface wraps the texture and is what the decoder draws into; it is created before
        // mIsSurfaceOK turns true because h264Init uses it as soon as it sees the flag.
        mSurface = new Surface(surface);
        mIsSurfaceOK.set(true);
        
        // The earlier decoder was released along with the old surface, so h264ReInit builds a new
        // one here with the stored picture size.
        if (mUsingHwDecode.get()) {
            h264ReInit();
        }
        adjustScale();
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		
		this.mSurfaceHeight = height;
        this.mSurfaceWidth = width;
        adjustScale();
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// The flag is cleared first, so a later h264Init returns -1 rather than using a surface
		// that is being torn down.
		mIsSurfaceOK.set(false);
        h264Release();
        mSurface.release();
        mSurface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		
	}

	private native int nLinkToStream(long sid, long ssid);
	private native int nUnLinkFromStream(long sid, long ssid);
	
	
	/**
	 * Without the native library, the view is left with no listener and no notifier. Registering
	 * itself as the SurfaceTextureListener is what drives the surface callbacks.
	 */
	private void init() {
		if (!MediaVideoImp.isLoaded()) {
            Logger.warn(this, "[call] LoadLibarary failed, " + "YTXVideoView.init");
            return;
        }
		
        this.setSurfaceTextureListener(this);
        this.setFocusable(true);
        
        try {
            mPlayNotify =  new PlayNotify();
            mPlayNotify.Init();
        }
        catch(Exception e) {
            Logger.warn(this, "[call] failed to init notifier");
        }
        Logger.info(this, "[call] " + "YTXVideoView.init");
   
	}
	
	// Scales the view to honour the scale mode; rotates it by 90 degrees when
	// auto orientation is on and picture and surface orientations differ.
	void adjustScale()
	{
	    // View.post runs the work on the UI thread, so the fields are read when the Runnable runs,
	    // not when adjustScale was called.
	    post(new Runnable(){
	        @Override
	        public void run() {
	           
	            // Skipped until both sizes are known; a later size change calls adjustScale again.
	            if (mPicHeight <= 0 || mPicWidth <= 0
	                || mSurfaceWidth <= 0 || mSurfaceHeight <= 0) {
	                return;
	            }
	            
	            float dstScaleX = 1.0f;
	            float dstScaleY = 1.0f;
	            double picAspect = mPicWidth*1.0/mPicHeight;
	            ScaleMode scaleMode = mScaleMode;
	            double surfaceAspect = 0.0;
	            
	            float assistScaleX = 1.0f;
	            float assistScaleY = 1.0f;
	            
	            // Example: a 640x480 picture on a 1080x1920 surface with auto orientation. The
	            // picture is landscape and the surface portrait, so the view is rotated 90
	            // degrees, surfaceAspect becomes 1920/1080 = 1.778, and the assist scales become
	            // 1.778 and 0.5625. AspectFit is forced whatever mScaleMode is.
	            if (mAutoOrientation && ((mPicWidth < mPicHeight) != (mSurfaceWidth < mSurfaceHeight))) {
	                surfaceAspect = mSurfaceHeight*1.0/mSurfaceWidth;
	                assistScaleX = (mSurfaceHeight*1.0f/mSurfaceWidth);
	                assistScaleY =(mSurfaceWidth*1.0f/mSurfaceHeight);
	                setRotation(90);
	                scaleMode = ScaleMode.AspectFit;
	            }
	            else {
	                surfaceAspect = mSurfaceWidth*1.0/mSurfaceHeight;
	                setRotation(0);
	            }
	            
	            // AspectFit shrinks one axis so the picture fits inside. Unrotated, 640x480 on
	            // 1080x1920 gives picAspect 1.333 > 0.5625, so scaleY = 0.5625/1.333 = 0.422 and
	            // the view shows 1080x810. Any other mode except ClipToBounds keeps both scales at
	            // 1, which stretches the picture to the surface.
	            if (scaleMode == ScaleMode.AspectFit) {
	                if (picAspect > surfaceAspect) {
	                    dstScaleX = 1.0f;
	                    dstScaleY = (float) (surfaceAspect/picAspect);
	                }
	                else {
	                    dstScaleX = (float) (picAspect/surfaceAspect);
	                    dstScaleY = 1.0f;
	                }
	            }
	            else if (scaleMode == ScaleMode.ClipToBounds) {
	                if (picAspect > surfaceAspect) {
	                    dstScaleX = (float) (picAspect/surfaceAspect);
	                    dstScaleY = 1.0f;
	                }
	                else {
	                    dstScaleX = 1.0f;
	                    dstScaleY = (float) (surfaceAspect/picAspect);
	                }
	            }
	            
	            // The assist factors reshape the view's box into the rotated one. In the rotated
	            // example, AspectFit yields 0.75 and 1, so the final scales are 1.333 and 0.5625,
	            // i.e. 1440x1080. After rotation that shows as 1080x1440, which is 4:3 and fills
	            // the width.
	            dstScaleX = dstScaleX*assistScaleX;
	            dstScaleY = dstScaleY*assistScaleY;
	          
	            YTXVideoView.this.setScaleX(dstScaleX);
	            YTXVideoView.this.setScaleY(dstScaleY);
	  
	        }
	    });
	       
	}
}
