/*
 * Shows video on a SurfaceView in two ways: a native view, identified by the handle that
 * CreateView returns, is given the view's Surface, and drawCanvas paints frames from a shared
 * buffer itself. The SurfaceHolder callbacks pass the surface, its frame and its created or
 * destroyed state to that handle. Scale mode, rotation, clear colour and stream links are
 * forwarded to the native side. For drawCanvas, createByteBuffer first sizes a Bitmap and a direct
 * ByteBuffer; the caller fills the buffer, and drawCanvas copies it into the bitmap and paints it,
 * rotating it when auto orientation is on and the orientations differ. Public calls into native
 * code first check that the library is loaded; release frees the handle and resets it to 0.
 */
package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.c.stats.MediaVideoImp;
import com.duowan.mobile.VideoScale.ScaleMode;
import com.duowan.mobile.utils.Logger;

import java.nio.ByteBuffer;

public class YVideoView extends SurfaceView implements SurfaceHolder.Callback, YSpVideoView {

    public static native int LoadTest();
    /**
     * Returns the handle that every other native method takes as its first argument.
     */
    private native long CreateView(int width, int height, boolean pressureTest);

    private native void ReleaseView(long context);

    private native void ChangeFrame(long context, int x, int y, int width, int height);

    private native void ChangeSurface(long context, Object surface);

    private native void SetSurfaceState(long context, int state);
    
    private native int LinkToVideoStream(long context, long sid, long ssid);
    private native int UnlinkFromVideoStream(long context, long sid, long ssid);
    private native boolean IsLinkToVideoStream(long context, long sid, long ssid);
    private native boolean SetRotageAngle(long context, int rotateAngle);
    private native boolean SetScaleMode(long context, int scaleMode);
    private native boolean SetClearColor(long context, byte red, byte green, byte blue);
    
    /**
     * Codes for setRotateAngle: as the names give them, 0, 90, 180 and 270 degrees are passed as
     * 0, 1, 2 and 3.
     */
    public static final int kRotateAngle0 		= 0;
    public static final int kRotateAngle180 	= 2;
    public static final int kRotateAngle90 		= 1;
    public static final int kRotateAngle270		= 3;

    /**
     * Native scale mode codes that setScaleMode(ScaleMode) maps onto.
     */
    public static final int kScaleModeFillParent 	= 0;
    public static final int kScaleModeAspectFit 	= 1;
    public static final int kScaleModeClipToBounds 	= 2;
    
    /**
     * States passed to SetSurfaceState by surfaceCreated and surfaceDestroyed.
     */
    private static final int kSurfaceCreated 		= 0;
    private static final int kSurfaceDestroyed		= 1;

    PlayNotify playNotify;

    /**
     * Native view handle; 0 if the library failed to load, and after release.
     */
    private long context 	= 0;
    /**
     * Last colour given to setClearColor; drawCanvas passes it to drawColor.
     */
    private int bgColor 	= 0;
    
    /**
     * Bitmap that drawCanvas paints, sized picWidth x picHeight by createByteBuffer, and the
     * direct buffer its pixels are copied from.
     */
    private Bitmap drawBmp 			= null;
    private ByteBuffer bmpByteBuffer 	= null;
    
    protected int picWidth	= 0;
    protected int picHeight = 0;
    
    /**
     * Width of the source region that drawCanvas and getVideoScreenshot use, set on each
     * drawCanvas call; 0 means no frame has been drawn yet.
     */
    int mPicRealWidth = 0;
    
    ScaleMode mScaleMode = ScaleMode.AspectFit;
    boolean mAutoOrientation = false;

    public YVideoView(Context context) {
        super(context);
        init(context, true);
    }

    public YVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, true);
    }

    public YVideoView(Context context, boolean forceSurface) {
        super(context);
        init(context, forceSurface);
    }

    /**
     * If the library is missing, the handle stays 0 and no holder callback or notifier is set up.
     * CreateView runs in the constructor, before layout, so getWidth and getHeight are still 0
     * here; the real size arrives later through surfaceChanged.
     */
    private void init(Context context, boolean forceSurface) {
        if (!MediaVideoImp.isLoaded()) {
            Logger.error(this, "[call] " + "LoadLibarary failed, YYVideoView.init context: %d", this.context);
            this.context = 0;
            return;
        }

        this.getHolder().addCallback(this);
        this.setFocusable(true);

        this.context = CreateView(this.getWidth(), this.getHeight(), forceSurface);

        try {
            playNotify = new PlayNotify();
            playNotify.Init();
        } catch (Exception e) {
            Logger.warn(this, "[call] failed to init notifier");
        }
        Logger.debug(this, "[call] " + "YVideoView.init context: %d", this.context);
    }
    
    @Override
    public ViewType getViewType() {
    	return ViewType.SFView;
    }
    
    /**
     * The mode is stored even if the native call fails; the result is false for any mode not
     * mapped below, including null.
     */
    @Override
    public boolean setScaleMode(ScaleMode scaleMode) {
    	this.mScaleMode = scaleMode;
    	
    	boolean result = false;
    	if (scaleMode == ScaleMode.AspectFit) {
    		result  = this.setScaleMode(kScaleModeAspectFit);
    	}
    	else if (scaleMode == ScaleMode.ClipToBounds) {
    		result  = this.setScaleMode(kScaleModeClipToBounds);
    	}
    	else if (scaleMode == ScaleMode.FillParent) {
    		result  = this.setScaleMode(kScaleModeFillParent);
    	}

    	return result;
    }

    @Override
    public ScaleMode getScaleMode() {
    	return this.mScaleMode;
    }
    
    @Override
    public void setPlayListner(PlayNotify.PlayListner listener) {
        playNotify.setPlayListner(listener);
    }

    @Override
	public void linkToStream(long sid, long ssid) {
		this.linkToVideo(sid, ssid);
	}
	
    @Override
	public void unLinkFromStream(long sid, long ssid) {
		this.unlinkFromVideo(sid, ssid);
	}
    
    /**
     * Order: the notifier goes first, then the holder callback is removed so surface events stop
     * arriving, the bitmap is recycled, and finally the native view is freed and the handle
     * zeroed.
     */
    @Override
    public void release() {
        if (!MediaVideoImp.isLoaded()) {
            this.context =  0;
            Logger.warn(this, "[call] " + "LoadLibarary failed, YYVideoView.release");
            return;
        }

        Logger.debug(this, "[call] YVideoView.release context: %d", context);

        try {
            if (playNotify != null) {
                playNotify.Release();
                playNotify = null;
            }
        } catch (Exception e) {
            Logger.exception(this, e);
        }

        this.getHolder().removeCallback(this);
        if (this.drawBmp != null) {
            this.drawBmp.recycle();
            this.drawBmp = null;
            this.bmpByteBuffer = null;
        }
        
        this.ReleaseView(context);
        this.context = 0;

        if (this.drawBmp != null) {
            this.drawBmp.recycle();
            this.drawBmp = null;
            this.bmpByteBuffer = null;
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
		this.mAutoOrientation = autoOrientation;
	}

    public long getViewContext() {
        return context;
    }

    /**
     * Makes no native call and returns false if the library is not loaded; otherwise forwards one
     * of the kScaleMode codes.
     */
    public boolean setScaleMode(int scaleMode) {
        if (!MediaVideoImp.isLoaded()) {
            Logger.error(this, "[call] " + "LoadLibarary failed, YYVideoView.setScaleMode, mode %d", scaleMode);
            return false;
        }
        Logger.debug(this, "[call] " + "YYVideoView.setScaleMode, mode %d", scaleMode);
        return SetScaleMode(this.context, scaleMode);
    }

    /**
     * Expects one of the kRotateAngle codes, not degrees.
     */
    public boolean setRotateAngle(int rotateAngle) {
        if (!MediaVideoImp.isLoaded()) {
            Logger.error(this, "[call] " + "LoadLibarary failed, YYVideoView.setRotateAngle, rotateAngle %d", rotateAngle);
            return false;
        }
        Logger.debug(this, "[call] " + "YYVideoView.setRotateAngle, rotateAngle %d", rotateAngle);
        return SetRotageAngle(this.context, rotateAngle);
    }

    /**
     * Splits an ARGB int into red, green and blue bytes for the native side and drops alpha; e.g.
     * 0xFF336699 gives 0x33, 0x66 and 0x99.
     */
    public boolean setClearColor(int color) {
        if (!MediaVideoImp.isLoaded()) {
            Logger.error(this, "[call] " + "LoadLibarary failed, YYVideoView.setClearColor, color %d", color);
            return false;
        }
        Logger.error(this, "[call] " +"YYVideoView setClearColor, color %d", color);
        this.bgColor = color;
        return SetClearColor(this.context, (byte) Color.red(color), (byte) Color.green(color), (byte) Color.blue(color));
    }

    /**
     * Synchronized on the view; returns true only when the native link returns 0. EndPlay(false)
     * is called on the notifier whatever the result.
     */
    public boolean linkToVideo(long sid, long ssid) {
        synchronized (this) {
            if (!MediaVideoImp.isLoaded()) {
                Logger.error(this,
                        "[call] " + "LoadLibarary failed, YYVideoView.linkToVideo" + " groupId %d %d, streamId %d %d, context %d",
                        sid >> 32, sid & 0xffffffff, ssid >> 32, ssid & 0xffffffff, this.context);
                return false;
            }

            int res = LinkToVideoStream(this.context, sid, ssid);
            Logger.debug(this, "[call] " + "YVideoView.linkFromVideo groupId %d %d, streamId %d %d, res %d, context %d", 
                sid >> 32, sid & 0xffffffff, ssid >> 32, ssid & 0xffffffff, res, context);


            playNotify.EndPlay(false);
            
            return res == 0;
        }
    }

    /**
     * Returns true when the native unlink returns 0. EndPlay(true) is called whatever the result,
     * but only if the notifier still exists.
     */
    public boolean unlinkFromVideo(long sid, long ssid) {
        if (!MediaVideoImp.isLoaded()) {
            Logger.error(this,
            		"[call] " + "LoadLibarary failed, YYVideoView.unlinkFromVideo" 
                    + " groupId %d %d, streamId %d %d, context %d",
                    sid >> 32, sid & 0xffffffff, ssid >> 32, ssid & 0xffffffff, this.context);
            return false;
        }

        int res = UnlinkFromVideoStream(this.context, sid, ssid);

        if (playNotify != null) {
            playNotify.EndPlay(true);
        }
        Logger.debug(this, "[call] " + "YVideoView.unlinkFromVideo groupId %d %d, streamId %d %d, res %d context %d", sid >> 32,
                sid & 0xffffffff, ssid >> 32, ssid & 0xffffffff, res, context);
        return res == 0;
    }

    public boolean isLinkToVideo(long sid, long ssid) {
        if (!MediaVideoImp.isLoaded()) {
            Logger.warn(this, "[call] " + "LoadLibarary failed, YYVideoView.IsLinkToVideoStream");
            return false;
        }
        return IsLinkToVideoStream(this.context, sid, ssid);
    }

    /**
     * The Surface is handed over before the state is set to created, so the native side already
     * has it when told that the surface exists.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!MediaVideoImp.isLoaded()) {
            Logger.error(this, "[call] " + "LoadLibarary failed, YYVideoView.SetSurfaceState, context %d, state %d", this.context,
                    kSurfaceCreated);
            return;
        }
        ChangeSurface(this.context, holder.getSurface());
        Logger.debug(this, "[call] " + "YYVideoView.SetSurfaceState, context %d, state %d", this.context, kSurfaceCreated);
        SetSurfaceState(this.context, kSurfaceCreated);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (!MediaVideoImp.isLoaded()) {
            Logger.warn(this, "[call] " + "LoadLibarary failed, YYVideoView.ChangeFrame");
            return;
        }
        Logger.debug(this, "[call] " + "YYVideoView.ChangeFrame, width: %d, height: %d, context: %d", width, height, this.context);
        // The native frame always covers the whole surface, from origin 0,0.
        ChangeFrame(this.context, 0, 0, width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (!MediaVideoImp.isLoaded()) {
            Logger.error(this, "[call] " + "LoadLibarary failed, YYVideoView.SetSurfaceState, context: %d state %d.", this.context,
                    kSurfaceDestroyed);
            return;
        }
        Logger.debug(this, "[call] " + "YYVideoView.SetSurfaceState, context: %d state %d.", this.context, kSurfaceDestroyed);
        SetSurfaceState(this.context, kSurfaceDestroyed);
    }

    /**
     * Recycles any previous bitmap, clearing the buffer with it, and makes a new picWidth x
     * picHeight one. 32 bits per pixel gives ARGB_8888 and 16 gives RGB_565; any other value
     * returns null without a bitmap, as does an out-of-memory error.
     */
    public ByteBuffer createByteBuffer(int picWidth, int picHeight, int bits_per_pixel) {
        if (this.drawBmp != null) {
            this.drawBmp.recycle();
            this.drawBmp = null;
            this.bmpByteBuffer = null;
        }
        this.picWidth 		= picWidth;
        this.picHeight 	= picHeight;

        switch (bits_per_pixel) {
        case 32:
            try {
                this.drawBmp 		= Bitmap.createBitmap(picWidth, picHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                Logger.warn(this, "[call] createBitmap out of memory! YYVideoView.createByteBuffer");
                return null;
            }
            break;
        case 16:
            try {
                this.drawBmp 		= Bitmap.createBitmap(picWidth, picHeight, Bitmap.Config.RGB_565);
            } catch (OutOfMemoryError e) {
                Logger.warn(this, "[call] createBitmap out of memory! YYVideoView.createByteBuffer");
                return null;
            }
            break;
        default:
            return null;
        }

        // An existing buffer is returned as is.
        if (bmpByteBuffer != null) {
            return bmpByteBuffer;
        }

        try {
            // Size is bytes per pixel times pixel count, e.g. 32 bits at 640x480 gives 4*640*480 =
            // 1,228,800 bytes, which is exactly what copyPixelsFromBuffer reads for that bitmap.
            // If allocation throws, the error is logged and null is returned.
            this.bmpByteBuffer = ByteBuffer.allocateDirect(bits_per_pixel / 8 * picWidth * picHeight);
        } catch (java.lang.Throwable e) {
            Logger.warn(this, e.getMessage());
        }

        return bmpByteBuffer;
    }
    
    @Override
    public Bitmap getVideoScreenshot()
    {
    	// Copies the left mPicRealWidth columns of the last drawn frame into a new bitmap; returns
    	// null before the first drawCanvas or once the bitmap is recycled.
    	if (drawBmp == null || drawBmp.isRecycled() || mPicRealWidth == 0 ) {
    		return null;
    	}
    	
    	 return Bitmap.createBitmap(
                 drawBmp, 
                 0, 
                 0, 
                 mPicRealWidth, 
                 picHeight
        );
    }

    /**
     * Needs a successful createByteBuffer and a buffer holding a full frame. Only the left
     * mPicRealWidth columns of the bitmap are drawn, into the given left, top, right, bottom rect.
     * Errors while drawing are logged, not thrown.
     */
    public void drawCanvas(int left, int top, int right, int bottom, int mPicRealWidth) {

        if (bmpByteBuffer == null) {
            Logger.warn(this, "[call] Invalid draw canvas request, byte buffer is not found!");
            return;
        }
        if (this.drawBmp == null || this.drawBmp.isRecycled()) {
            Logger.warn(this, "[call] Invalid draw canvas request, draw bitmap is not found!");
            return;
        }

        this.mPicRealWidth = mPicRealWidth;
        Rect srcRect 		= new Rect(0, 0, mPicRealWidth, picHeight);
        RectF dstRect 		= new RectF(left, top, right, bottom);
        try {
            // Rewinding resets the position to 0, so each call copies the frame from the start of
            // the buffer.
            bmpByteBuffer.rewind();
            this.drawBmp.copyPixelsFromBuffer(bmpByteBuffer);
            playNotify.DrawNotify();

            // lockCanvas returns null when the surface is not available; nothing is drawn then,
            // and a warning is logged.
            Canvas canvas = getHolder().lockCanvas();
            if (canvas != null) {
                canvas.drawColor(bgColor, PorterDuff.Mode.CLEAR);
                
                // Rotation applies when auto orientation is on and the picture is portrait while
                // the canvas is landscape, or the reverse; the canvas turns 90 degrees about the
                // centre of the recomputed rect.
                if (mAutoOrientation && (mPicRealWidth < picHeight) != (canvas.getWidth() < canvas.getHeight())) {
                	caculateNewRenderDstRect(dstRect);
                	canvas.rotate(90, (dstRect.left + dstRect.right)/2, (dstRect.top + dstRect.bottom)/2);
                }
                
                canvas.drawBitmap(drawBmp, srcRect, dstRect, null);
                getHolder().unlockCanvasAndPost(canvas);
            }
            else {
                Logger.warn(this, "[call] Lock canvas failed!");
            }
        } catch (java.lang.Throwable e) {
            Logger.warn(this, e.getMessage());
        }
    }
    
    // Fits the destination rect, as seen after a 90 degree rotation, into the view and centers it.
    private void caculateNewRenderDstRect(RectF dstRect) {
        float picWidth = (dstRect.right - dstRect.left);
        float picHeight = (dstRect.bottom - dstRect.top);
        
        float surfaceWidth = this.getWidth();
    	float surfaceHeight = this.getHeight();
    	
    	// Example: a 1080x1920 view with a 1080x810 rect gives widthScale = 810/1080 = 0.75 and
    	// heightScale = 1080/1920 = 0.5625. The rect becomes 1440 wide and 1080 high, placed at x
    	// = -180, y = 420. Rotated about its centre (540, 960), it covers 1080x1440 inside the
    	// view.
    	float widthScale = picHeight/surfaceWidth;
    	float heightScale = picWidth/surfaceHeight;
    	
    	float rectW = 0;
    	float rectH = 0;

    	// The larger ratio marks the tighter axis: either the rect's height is matched to the view
    	// width or its width to the view height, and the other side keeps the rect's aspect ratio.
    	if (widthScale >= heightScale) {
    		rectW = picWidth/widthScale;
    		rectH = surfaceWidth;
    	}
    	else {
    		rectW = surfaceHeight;
    		rectH = picHeight/heightScale;
    	}
    	
    	float x = (surfaceWidth - rectW)/2;
    	float y = (surfaceHeight - rectH)/2;

    	dstRect.left 	= x; 
    	dstRect.right  = x + rectW;
    	dstRect.top 	= y; 
    	dstRect.bottom = y + rectH;
    }

}
