/*
 * Captures camera preview frames and feeds them to a native encoder through a timer-driven
 * producer and a queue-draining consumer thread. A camera is opened with a chosen preview size and
 * the fastest fps range. When the TextureView surface appears, preview either draws straight to
 * that texture, with onPreviewFrame keeping the newest NV21 buffer, or runs through a
 * DoublescreenRender. A Timer task then ticks at mFrameRate, fills an array from framePool and
 * queues it, and a VideoEncodeRun thread hands each frame to native PushData using the context
 * made by Initialize. Every restart cancels the timer and sends the old encoder thread an exit
 * frame before new ones are built.
 */
package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.view.Display;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import com.duowan.mobile.gpuimage.adapter.DoublescreenRender;
import com.duowan.mobile.media.utils.MaxFrameRateWhiteList;
import com.duowan.mobile.utils.b_2;
import com.duowan.mobile.utils.h;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Acts as its own preview-frame callback and TextureView surface listener, so camera delivery and
 * surface lifecycle both land on this object's shared state.
 */
public class CameraClient implements Camera.PreviewCallback,
		TextureView.SurfaceTextureListener {
	private Context mContext = null;
	private Handler mCallerThreadHandler = null;
	/**
	 * Native handle returned by Initialize; passed to every PushData call and finally to
	 * Uninitialize.
	 */
	private long mCameraCtx = 0;
	/**
	 * 0 opens the rear camera and any other value the front one; it is also compared with
	 * CameraInfo.facing, where back is 0 and front is 1.
	 */
	private int mCameraType = 1;
	private Camera mCamera = null;
	VideoPreview mPreview = null;
	private boolean mCanTorch = false;
	private boolean mTorchOn = false;

	/**
	 * Gates PreviewPushTask: no frame is queued for encoding while this is false.
	 */
	private boolean mIsEncoderStarted = false;

	
	/**
	 * Switches a running pipeline between direct preview and the GPU render path, and does nothing
	 * when the mode is unchanged. Both branches stop preview, cancel the push timer and stop the
	 * encoder thread, then set up their own path. The shared tail then builds a new queue, encoder
	 * thread and timer.
	 */
	public void switchRender(boolean value) {
		if(mGpuImageRender != value){
			mGpuImageRender = value;

			mGpuImageRender = value;
			if (mGpuImageRender) {
				// NV21 uses 12 bits per pixel, so the pool array size is w*h*12/8; for example
				// 320x240 gives 115200 bytes. The GPU path sizes it by the encoder dimensions
				// rather than the preview size.
				framePool = new com.duowan.mobile.utils.b_2(
						(mVidEncoderWitdh * mPVidEncoderHeight * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8));
				synchronized (mCameraReleasLock) {
					if (mCamera != null) {
						mCamera.stopPreview();
						try {
							// Detaches the TextureView surface from the camera before the render
							// object is given the camera.
							mCamera.setPreviewTexture(null);
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						if (mTim != null) {
							mTim.cancel();
							mPreviewPushTask.cancel();
							mTim = null;
						}
						if(veRun != null)veRun.pushExitMsg();
					}
					// When both locks are held, mCameraReleasLock is always taken first, here and
					// in the other branch.
					synchronized (mGpuRenderSwitchLock) {
						if (offRender == null) {
							offRender = new DoublescreenRender(
									mCallerThreadHandler, mCamera);
							offRender.a(mPreviewWitdh, mPreviewHeight);
							offRender
									.a(mVidEncoderWitdh, mPVidEncoderHeight,
											mCameraType == 1);
							offRender
									.a(mTextureviewSurfaceTexture, mSurfaceWidth, mSurfaceHeight);
						}
					}
				}

			} else {
				framePool = new com.duowan.mobile.utils.b_2(
						(mVideoHeight * mVideoWidth * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8));
				synchronized (mCameraReleasLock) {
					if (mCamera != null) {
						mCamera.stopPreview();
						try {
							mCamera.setPreviewTexture(null);
						} catch (IOException e) {
							e.printStackTrace();
						}
						if (mTim != null) {
							mTim.cancel();
							mPreviewPushTask.cancel();
							mTim = null;
						}
						if(veRun != null)veRun.pushExitMsg();
						// The render object is released before the camera is reattached to the
						// TextureView surface.
						synchronized (mGpuRenderSwitchLock) {
							if (offRender != null) {
								offRender.a();
								offRender = null;
							}
						}
						try {
							mCamera.setPreviewTexture(mTextureviewSurfaceTexture
									);
						} catch (IOException e) {
							e.printStackTrace();
						}
						mCamera.startPreview();
						mCamera.setPreviewCallbackWithBuffer(this);
						// Only one buffer is queued here; onPreviewFrame keeps a second one in
						// rotation.
						mCamera.addCallbackBuffer(new byte[mVideoHeight * mVideoWidth * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8]);
					}
				}
			}
			// A fresh queue stops the new consumer from sharing a queue with the old thread, which
			// was sent its exit frame on the previous queue.
			sqframe = new LinkedBlockingQueue<VideoRawFrame>();
			veRun = new VideoEncodeRun(sqframe,mRotateAngle);
			Thread t = new Thread(veRun);
			mTim = new Timer();
			mPreviewPushTask = new PreviewPushTask();
			mTim.schedule(mPreviewPushTask,
					0,
					(long) (1000.0 / mFrameRate));
			t.start();
		}
	}
	private int mVideoWidth = 320;
	private int mVideoHeight = 240;
	private final int kPreferVideoWidth = 320;
	private final int kPreferVideoHeight = 240;
	/**
	 * Preview sizes come from the size chosen in open*Camera, encoder sizes from the size
	 * requested in startCamera, and surface sizes from onSurfaceTextureAvailable.
	 */
	private int mPreviewWitdh,mPreviewHeight,mVidEncoderWitdh,mPVidEncoderHeight,mSurfaceWidth,mSurfaceHeight;
	private int mFrameRate = 10;
	private final int kPreferFrameRate = 10;
	/**
	 * Written by setCameraDisplayOrientation. It decides the width/height swap in getDst* and the
	 * angle chosen by setRotateAngle.
	 */
	private int mFrameRotation = 90;
	/**
	 * Rotation sent to PushData on the direct path; the GPU path always sends 0.
	 */
	private int mRotateAngle = 90;
	/**
	 * Newest preview frame, swapped in by onPreviewFrame and copied out by PreviewPushTask, both
	 * under mBufPushLock. It stays null until the first frame arrives.
	 */
	byte[] mPreviewBuf = null;
	/**
	 * Tick of the newest frame; PreviewPushTask compares it with its own prevPts so the same frame
	 * is not queued twice.
	 */
	long mPreviewTs = 0;
	final Object mBufPushLock = new Object();
	LinkedBlockingQueue sqframe = null;
	Timer mTim;
	PreviewPushTask mPreviewPushTask;
	com.duowan.mobile.utils.b_2 framePool = null;
	/**
	 * Consumer for the current queue; it is replaced on every restart after the old one has been
	 * sent pushExitMsg.
	 */
	VideoEncodeRun veRun;
	private DoublescreenRender offRender = null;
	/**
	 * Chooses the GPU render path when true. It starts from the constructor's skeleton argument
	 * and is changed by switchRender.
	 */
	private boolean mGpuImageRender = false;
	private SurfaceTexture mTextureviewSurfaceTexture;
	final Object mGpuRenderSwitchLock = new Object();
	final Object mCameraReleasLock = new Object();
	
	/**
	 * Set to true even when the open fails, and cleared only by stopCamera.
	 */
	AtomicBoolean mIsCameraStarted = new AtomicBoolean(false);
	
	/**
	 * Lifecycle events for the owner. Most are posted to mCallerThreadHandler, but
	 * onPreviewStopped is called directly on whatever thread runs stopCamera.
	 */
	public interface CameraStatusListener {
		public void onOpenCameraFailed();
		public void onPreviewCreated(VideoPreview preview);
		public void onPreviewStartSuccess();
		public void onPreviewStartFailed();
		public void onPreviewStopped();
		public void onVideoRecordStarted();
		public void onVideoRecordStopped();
	}

	CameraStatusListener statusListener = null;

	/**
	 * Creates the native context at once, sized by the CPU count, so mCameraCtx is ready before
	 * any frame can be pushed.
	 */
	public CameraClient(Context context, Handler callerThreadHandler,
			boolean skeleton) {
		mGpuImageRender = skeleton;
		mContext = context;
		mCallerThreadHandler = callerThreadHandler;
		final int cpuNumber = Runtime.getRuntime().availableProcessors();
		h.b(this, "CPU number %d", cpuNumber);

		mCameraCtx = Initialize(cpuNumber);
		h.b(this, "YCamera created, context %d.", mCameraCtx);
	}

	/**
	 * Frees only the native context. Camera teardown goes through stopCamera and
	 * onSurfaceTextureDestroyed.
	 */
	public void release() {
		Uninitialize(mCameraCtx);
		h.a(this, "YCamera released.");
	}

	public void setStatusListener(CameraStatusListener listener) {
		statusListener = listener;
	}

	/**
	 * For 90 or 270 degree rotation the sides swap; a 320x240 capture at 90 gives width 240 here
	 * and height 320 from getDstHeight.
	 */
	public int getDstWidth() {
		return (mFrameRotation == 90 || mFrameRotation == 270) ? mVideoHeight : mVideoWidth;
	}
	
	public int getDstHeight() {
		return (mFrameRotation == 90 || mFrameRotation == 270)? mVideoWidth : mVideoHeight;
	}
	
	/**
	 * Keeps two buffers in rotation with the camera. On the first frame, A arrives, a spare B is
	 * allocated and handed to the camera, and A is kept. Next time B arrives, A goes back to the
	 * camera, and so on. Frames from a camera other than mCamera are ignored.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (data != null && camera == mCamera) {
			synchronized (mBufPushLock) {
				if (mPreviewBuf == null) {
					mPreviewBuf = new byte[(mVideoHeight * mVideoWidth * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8)];
				}
				camera.addCallbackBuffer(mPreviewBuf);
				mPreviewBuf = data;
				mPreviewTs = ChannelSession.getTickCountLong();
			}
		}
	}

	/**
	 * Computes the display rotation from the sensor orientation and the screen rotation, then
	 * stores it in mFrameRotation. If no camera matches camType, the orientation stays 0.
	 */
	public void setCameraDisplayOrientation(int camType, Camera camera) {
	    int orientation = 0;
	    for (int i = 0; i < Camera.getNumberOfCameras(); ++i) {
	        android.hardware.Camera.CameraInfo info =
	                new android.hardware.Camera.CameraInfo();
	        android.hardware.Camera.getCameraInfo(i, info);
	        if (info.facing == camType) {
	            orientation = info.orientation;
	            break;
	        }
	    }

	    int degrees = 0;
	    WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int rotation = display.getRotation();

	    switch (rotation) {
	        case Surface.ROTATION_0: degrees = 0; break;
	        case Surface.ROTATION_90: degrees = 90; break;
	        case Surface.ROTATION_180: degrees = 180; break;
	        case Surface.ROTATION_270: degrees = 270; break;
	    }

	    int result;
	    // For a front camera with orientation 270 and screen rotation 0: (270+0)%360 = 270, then
	    // (360-270)%360 = 90. For a back camera with orientation 90 and screen rotation 90:
	    // (90-90+360)%360 = 0.
	    if (camType == Camera.CameraInfo.CAMERA_FACING_FRONT) {
	        result = (orientation + degrees) % 360;
	        result = (360 - result) % 360;  // compensate the mirror
	    } else {  // back-facing
	        result = (orientation - degrees + 360) % 360;
	    }
	    
	    mFrameRotation = result;
	    h.c(this, "camera type: %d orientation: %d, ui degrees: %d",
	    	    	camType, orientation, degrees);
	    camera.setDisplayOrientation(result);
	    
	}


	public boolean isTorchOn() {
		return mTorchOn;
	}

	public boolean isCameraStarted(){
		return mIsCameraStarted.get();
	}
	
	/**
	 * Records the requested size and rate, tears down any running timer and encoder thread, opens
	 * the camera, and creates the VideoPreview. Preview itself only starts later, in
	 * onSurfaceTextureAvailable. The open*Camera call may replace mVideoWidth/mVideoHeight with a
	 * supported size, while the encoder dimensions keep the requested one.
	 */
	private void startCamera(int camType, int width, int height,
			int vidFrameRate) {
		mCameraType = camType;
		mVideoWidth = width;
		mVideoHeight = height;
		mVidEncoderWitdh =  width;
		mPVidEncoderHeight = height;
		mFrameRate = vidFrameRate;
		h.c(this, "Start camera, type %d width %d height %d framerate %d, rotation %d",
				mCameraType, mVideoWidth, mVideoHeight, mFrameRate, mFrameRotation);
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
		}

		if (mTim != null) {
			mTim.cancel();
			mPreviewPushTask.cancel();
			mTim = null;
		}
		if(veRun != null)veRun.pushExitMsg();
		// Only 0 selects the rear camera; every other type takes the front path.
		if (mCameraType == 0) {
			openRearCamera();
		} else {
			openFrontCamera();
		}

		mIsCameraStarted.set(true);
		
		if (mCamera == null) {
			h.d(this, "Camera create failed!");
			return;
		}

		// Clearing the buffer makes onPreviewFrame allocate a spare of the new size, and it stops
		// PreviewPushTask from copying a frame of the old size.
		mPreviewBuf = null;
		framePool = new com.duowan.mobile.utils.b_2(
				(mVideoHeight * mVideoWidth * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8));
		
		mPreview = new VideoPreview(mContext);
		mPreview.setSurfaceTextureListener(this);
		
		// Posted so the listener can attach the view on the caller's thread; the surface callbacks
		// follow once the view is laid out.
		mCallerThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				if (statusListener != null) {
					statusListener.onPreviewCreated(mPreview);
				}
			}
		});
	}

	/**
	 * Releases the render object, then stops preview and releases the camera under
	 * mCameraReleasLock so switchRender and onSurfaceTextureDestroyed cannot touch a released
	 * camera. Finally it stops the timer and encoder thread. The whole method does nothing when no
	 * camera is open.
	 */
	private void stopCamera() {
		if (mCamera != null) {
			synchronized (mGpuRenderSwitchLock) {
				if (mGpuImageRender && offRender != null) {
					offRender.a();
					offRender = null;
				}
			}
			h.a(this, "Stop camera");
			if (android.os.Build.VERSION.SDK_INT > 8) {
				try {
					mCamera.reconnect();
				} catch (IOException ex) {
					h.d(this, ex.getMessage());
				}
			}
			synchronized (mCameraReleasLock) {
				mCamera.stopPreview();
				mCamera.setPreviewCallback(null);
				mCamera.release();
				mCamera = null;
				
				
				if (mTim != null) {
					mTim.cancel();
					mPreviewPushTask.cancel();
					mTim = null;
				}
				if(veRun != null)veRun.pushExitMsg();
			}
			mIsCameraStarted.set(false);
			if (statusListener != null) {
				statusListener.onPreviewStopped();
			}
		}
	}

	/**
	 * Only sets the flag; frames start being queued on the next timer tick. The started event is
	 * posted only when a camera exists.
	 */
	private void startVideoEncoder() {
		mIsEncoderStarted = true;
		if (mCamera != null) {
			mCallerThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					if (statusListener != null) {
						statusListener.onVideoRecordStarted();
					}
				}
			});
		}
	}

	/**
	 * Posts the stopped event only on a true-to-false change, so a repeated call sends nothing.
	 */
	private void stopVideoEncoder() {
		if (mIsEncoderStarted) {
			mIsEncoderStarted = false;
			mCallerThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					if (statusListener != null) {
						statusListener.onVideoRecordStopped();
					}
				}
			});
		}
	}

	/**
	 * Reads the flash mode from the camera itself rather than from mTorchOn.
	 */
	public boolean getTorch() {
		if (!mCanTorch || mCamera == null) {
			return false;
		}
		return Camera.Parameters.FLASH_MODE_TORCH
				.equalsIgnoreCase(mCamera.getParameters().getFlashMode());
	}

	/**
	 * Returns false without changing anything when the device has no torch or no camera is open.
	 */
	public boolean setTorch(boolean torchOn) {
		if (!mCanTorch || mCamera == null) {
			return false;
		}
		Camera.Parameters p = mCamera.getParameters();
		String flashMode = torchOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
		p.setFlashMode(flashMode);
		mCamera.setParameters(p);
		mTorchOn = torchOn;
		return true;
	}

	/**
	 * Has no effect in direct mode or before the render object exists.
	 */
	public void setGPUImageFilter(yy.co.cyberagent.android.gpuimage.GPUImageFilter filter) {
		if (mGpuImageRender) {
			synchronized (mGpuRenderSwitchLock) {
				if (offRender != null) {
					offRender.a(filter);
				}
			}
		}
	}

	/**
	 * Makes at most two attempts. The first may force the fps range minimum up to its maximum when
	 * the device is whitelisted; if that throws, the second attempt runs unforced. A failure on
	 * the unforced attempt posts onOpenCameraFailed.
	 */
	private void openRearCamera() {
		if (mCamera != null) {
			if (android.os.Build.VERSION.SDK_INT > 8) {
				try {
					mCamera.reconnect();
				} catch (Exception ex) {
					h.d(this, ex.getMessage());
				}
			}
			mCamera.release();
			mCamera = null;
		}


		boolean backCameraForceMaxFrameRateSupported = MaxFrameRateWhiteList
				.isBackCameraForceMaxFrameRateSupported();
		// a second attempt is made without the forced max frame rate
		for (int cameraTested = 0; cameraTested < 2; ++cameraTested) {
			try {
				mCamera = Camera.open();

				Camera.Parameters p = mCamera.getParameters();

				mCanTorch = supportTorch(p);

				Camera.Size size = selectPreferredSize(p, mVideoWidth,
						mVideoHeight);
				mVideoWidth = size.width;
				mVideoHeight = size.height;
				mPreviewWitdh = size.width;
				mPreviewHeight = size.height;
				p.setPreviewSize(size.width,size.height);

				int[] fpsRange = getMaxFrameRateRange(p);
				if (fpsRange != null) {
					// Ranges are in fps times 1000. With a best range of [15000,30000], the forced
					// setting is (30000,30000), a fixed 30 fps, and the normal one is
					// (15000,30000).
					p.setPreviewFpsRange(
							backCameraForceMaxFrameRateSupported ? fpsRange[1]
									: fpsRange[0], fpsRange[1]);
				}
				p.setPreviewFormat(android.graphics.ImageFormat.NV21);

				List<String> supportedFocusModes = p.getSupportedFocusModes();
				if (supportedFocusModes
						.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
					p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
				}
				
				if (android.os.Build.VERSION.SDK_INT >= 15) {
					if(p.isVideoStabilizationSupported()){
						p.setVideoStabilization(true);
					}
				}
				mCamera.setParameters(p);
				
				// Sets the orientation after the parameters so mFrameRotation matches the camera
				// that was just opened.
				setCameraDisplayOrientation(mCameraType, mCamera);
				h.b(this, "open back camera, width: " + mVideoWidth
						+ ", height: " + mVideoHeight + ", framerate: "
						+ mFrameRate);
				return;
			} catch (Exception ex) {
				h.d(this, ex.getMessage());
				if (mCamera != null) {
					if (android.os.Build.VERSION.SDK_INT > 8) {
						try {
							mCamera.reconnect();
						} catch (Exception ex1) {
							h.d(this, ex1.getMessage());
						}
					}
					mCamera.release();
					mCamera = null;
				}
				// After the forced attempt fails, the flag is cleared and the loop tries once more
				// without it.
				if (backCameraForceMaxFrameRateSupported) {
					h.b(this, "cannot use max preview fps");
					backCameraForceMaxFrameRateSupported = false;
				} else {
					mCallerThreadHandler.post(new Runnable() {
						@Override
						public void run() {
							if (statusListener != null) {
								statusListener.onOpenCameraFailed();
							}
						}
					});
					return;
				}
			}
		}
	}

	/**
	 * Finds the first camera whose facing is front by using Camera and CameraInfo through
	 * reflection, opens it by id, and configures it the same way openRearCamera does, including
	 * the two-attempt fps fallback.
	 */
	private void openFrontCamera() {
		Method cameraOpenMethod = null;
		Class<?> cameraClass = null;

		if (mCamera != null) {
			if (android.os.Build.VERSION.SDK_INT > 8) {
				try {
					mCamera.reconnect();
				} catch (Exception ex) {
					h.d(this, ex.getMessage());
				}
			}
			mCamera.release();
			mCamera = null;
		}

		// Two or more cameras is taken to mean a front camera exists.
		if (!hasFrontCamera()) {
			h.d(this, "Open front camera failed, camera is not found!");
			mCallerThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					if (statusListener != null) {
						statusListener.onOpenCameraFailed();
					}
				}
			});
			return;
		}

		boolean frontCameraForceMaxFrameRateSupported = MaxFrameRateWhiteList
				.isFrontCameraForceMaxFrameRateSupported();

		// a second attempt is made without the forced max frame rate
		for (int cameraTested = 0; cameraTested < 2; ++cameraTested) {
			try {
				cameraClass = Class.forName("android.hardware.Camera");
				if (cameraClass == null) {
					h.d(this,
							"Open front camera failed, camera class is not found!");
					return;
				}
				Class<?> cameraInfoClass = Class
						.forName("android.hardware.Camera$CameraInfo");
				if (cameraInfoClass == null) {
					h.d(this,
							"Open front camera failed, camera info class is not found!");
					return;
				}

				Method getCameraInfoMethod = cameraClass.getMethod(
						"getCameraInfo", int.class, cameraInfoClass);
				if (getCameraInfoMethod == null) {
					h.d(this,
							"Open front camera failed, getCameraInfo method is not found!");
					return;
				}
				Object cameraInfo = cameraInfoClass.newInstance();
				Field facingField = (cameraInfo.getClass()).getField("facing");

				int numberOfCameras = getCameraCount();
				int cameraId = -1;
				for (int i = 0; i < numberOfCameras; ++i) {
					getCameraInfoMethod.invoke(null, i, cameraInfo);
					int facing = facingField.getInt(cameraInfo);
					// 1 is CameraInfo.CAMERA_FACING_FRONT.
					if (facing == 1) {
						cameraId = i;
						break;
					}
				}
				if (cameraId == -1) {
					h.d(this, "Front camera is not found!");
					return;
				}

				cameraOpenMethod = cameraClass.getMethod("open", int.class);
				if (cameraOpenMethod == null) {
					h.d(this,
							"Open front camera failed, open method is not found!");
					return;
				}
				mCamera = (Camera) cameraOpenMethod.invoke(null, cameraId);

				Camera.Parameters p = mCamera.getParameters();

				mCanTorch = supportTorch(p);

				Camera.Size size = selectPreferredSize(p, mVideoWidth, mVideoHeight);
				mVideoWidth = size.width;
				mVideoHeight = size.height;
				mPreviewWitdh = size.width;
				mPreviewHeight = size.height;
				p.setPreviewSize(size.width,size.height);
				
				int[] fpsRange = getMaxFrameRateRange(p);
				if (fpsRange != null) {
					p.setPreviewFpsRange(
							frontCameraForceMaxFrameRateSupported ? fpsRange[1]
									: fpsRange[0], fpsRange[1]);
				}
				p.setPreviewFormat(android.graphics.ImageFormat.NV21);

				List<String> supportedFocusModes = p.getSupportedFocusModes();
				if (supportedFocusModes
						.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
					p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
				}

				if (android.os.Build.VERSION.SDK_INT >= 15) {
					if (p.isVideoStabilizationSupported()) {
						p.setVideoStabilization(true);
					}
				}
				mCamera.setParameters(p);
				
				setCameraDisplayOrientation(mCameraType, mCamera);
				h.b(this, "open front camera, width: " + mVideoWidth
						+ ", height: " + mVideoHeight + ", framerate: "
						+ mFrameRate);
				return;
			} catch (Exception ex) {
				h.d(this, ex.getMessage());
				if (mCamera != null) {
					if (android.os.Build.VERSION.SDK_INT > 8) {
						try {
							mCamera.reconnect();
						} catch (Exception ex1) {
							h.d(this, ex1.getMessage());
						}
					}
					mCamera.release();
					mCamera = null;
				}
				if (frontCameraForceMaxFrameRateSupported) {
					h.b(this, "cannot use max preview fps");
					frontCameraForceMaxFrameRateSupported = false;
				} else {
					mCallerThreadHandler.post(new Runnable() {
						@Override
						public void run() {
							if (statusListener != null) {
								statusListener.onOpenCameraFailed();
							}
						}
					});
					break;
				}
			}
		}
	}

	public int getZoom() {
		return mCamera == null ? 0 : mCamera.getParameters().getZoom();
	}

	public int getMaxZoom() {
		return mCamera == null ? 0 : mCamera.getParameters().getMaxZoom();
	}
	
	public boolean isZoomSupported(){
		return mCamera == null ? false : mCamera.getParameters().isZoomSupported();
	}

	public void setZoom(int z) {
		if (mCamera != null) {
			try {
				Camera.Parameters p = mCamera.getParameters();
				p.setZoom(z);
				mCamera.setParameters(p);
			} catch (Throwable e) {
				h.a(this, e);
			}
		}
	}

	/**
	 * Picks a preview size in three passes: an exact match, then the smallest covering size by
	 * total excess, then the nearest by total absolute difference. For a 320x240 request with
	 * 176x144, 352x288 and 640x480 on offer, the second pass gives 352x288 (excess 80 against
	 * 560). It returns null only when the list is empty.
	 */
	public static Camera.Size selectPreferredSize(Camera.Parameters p ,int width, int height) {
		Camera.Size selected = null;
		
		List<Camera.Size> supportedSizes;
		supportedSizes = p.getSupportedPreviewSizes();
		for (int i = 0, n = supportedSizes.size(); i < n; ++i) {
			Camera.Size size = supportedSizes.get(i);
			h.b("CameraClient", "camera preview size: " + size.width + "x" + size.height);
		}
		
		for (Camera.Size size : supportedSizes) {
			if (size.width == width && size.height == height) {
				selected = size;
				break;
			}
		}
		
		if (selected == null) {
			int diff = Integer.MAX_VALUE;
			for (Camera.Size size : supportedSizes) {
				if (size.width >= width && size.height >= height) {
					int t = size.width - width + size.height - height;
					if (t < diff) {
						diff = t;
						selected = size;
					}
				}
			}
		}

		if (selected == null) {
			int diff = Integer.MAX_VALUE;
			for (Camera.Size size : supportedSizes) {
				int t = Math.abs(size.width - width)
						+ Math.abs(size.height - height);
				if (t < diff) {
					diff = t;
					selected = size;
				}
			}
		}
		
		return selected;
	}

	/**
	 * Sorts the rates in descending order and picks the smallest one that is at least 10. From
	 * [30,15,10,7] the diffs are 20, 5 and 0, so it returns 10. If every rate is below 10, the
	 * index stays 0 and the highest rate is returned; from [8,5] that is 8.
	 */
	private int selectPreferredFrameRate(Camera.Parameters p) {
		List<Integer> supportedFrameRates = p.getSupportedPreviewFrameRates();
		// Sorts the list returned by the Parameters object in place.
		Collections.sort(supportedFrameRates, new Comparator<Integer>() {
			@Override
			public int compare(Integer lhs, Integer rhs) {
				return rhs - lhs;
			}
		});
		int selected = 0;
		int diff = Integer.MAX_VALUE;
		for (int i = 0, n = supportedFrameRates.size(); i < n; ++i) {
			int frameRate = supportedFrameRates.get(i);
			if (frameRate < kPreferFrameRate)
				break;
			int t = frameRate - kPreferFrameRate;
			if (t < diff) {
				diff = t;
				selected = i;
			}
		}
		return supportedFrameRates.get(selected);
	}

	private boolean supportTorch(Camera.Parameters p) {
		List<String> flashModes = p.getSupportedFlashModes();
		if (flashModes != null) {
			for (int i = 0, n = flashModes.size(); i < n; ++i) {
				String flashMode = flashModes.get(i);
				// A substring test, so any supported flash mode containing "torch" counts.
				if (flashMode.contains("torch")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Calls getNumberOfCameras through reflection and returns 0 if that fails.
	 */
	private int getCameraCount() {
		try {
			Class<?> cameraClass = Class.forName("android.hardware.Camera");
			Method method = cameraClass.getMethod("getNumberOfCameras");
			if (method != null) {
				return (Integer) method.invoke(null, (Object[]) null);
			}
		} catch (Exception ex) {
			h.d(this, ex.getMessage());
		}
		return 0;
	}

	/**
	 * Where preview actually begins. It sizes the view, fixes the rotation, builds the queue and
	 * encoder thread, then either attaches the camera to this surface or builds the render object
	 * on it. After that it starts the timer and the thread and posts success. Any exception posts
	 * onPreviewStartFailed instead.
	 */
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		mPreview.setSurfaceSize(width, height);
		// Uses the rotated destination size so the view can scale the picture to the surface.
		mPreview.setPicSize(getDstWidth(), getDstHeight());
		mPreview.adjustScale();
		try {
			// Must run before VideoEncodeRun is built, because the thread copies mRotateAngle at
			// construction.
			setRotateAngle();
			sqframe = new LinkedBlockingQueue<VideoRawFrame>();
			veRun = new VideoEncodeRun(sqframe, mRotateAngle);
			Thread t = new Thread(veRun);
			mTextureviewSurfaceTexture = surface;
			mSurfaceWidth = width;
			mSurfaceHeight = height;
			if (!mGpuImageRender) {
				mCamera.setPreviewTexture(surface);
				mCamera.startPreview();
				mCamera.setPreviewCallbackWithBuffer(this);
				mCamera.addCallbackBuffer(new byte[mVideoHeight * mVideoWidth
						* ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8]);
			} else {
				synchronized (mGpuRenderSwitchLock) {
					if (offRender == null) {
						framePool = new com.duowan.mobile.utils.b_2(
								(mVidEncoderWitdh * mPVidEncoderHeight * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8));
						offRender = new DoublescreenRender(mCallerThreadHandler, mCamera);
						offRender.a(mPreviewWitdh, mPreviewHeight);
						offRender.a(mVidEncoderWitdh, mPVidEncoderHeight, mCameraType == 1);
						offRender.a(surface, width, height);
					}
				}
			}
			//set timer to get render frame

			mTim = new Timer();
			mPreviewPushTask = new PreviewPushTask();
			mTim.schedule(mPreviewPushTask, 0,
					(long) (1000.0 / mFrameRate));
			// The thread starts after the timer; the queue is unbounded, so frames queued earlier
			// simply wait.
			t.start();
			mCallerThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					if (statusListener != null) {
						statusListener.onPreviewStartSuccess();
					}
				}
			});
		} catch (Exception ex) {
			h.d(this, ex.getMessage());
			mCallerThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					if (statusListener != null) {
						statusListener.onPreviewStartFailed();
					}
				}
			});
		}
	}

	/**
	 * For 90 degrees a back camera gets 90 and a front camera gets 270; for 270 degrees this is
	 * reversed. At 0 or 180 the previous angle is kept, which starts at 90.
	 */
	private void setRotateAngle() {
		if (mFrameRotation == 90 || mFrameRotation == 270) {
			if (mFrameRotation == 90) {
				if (mCameraType != 1)
					mRotateAngle = 90;
				else
					mRotateAngle = 270;
			} else {
				if (mCameraType == 1)
					mRotateAngle = 90;
				else
					mRotateAngle = 270;
			}
		}
	};

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		mPreview.adjustScale();
	}

	/**
	 * Stops preview and the push pipeline but leaves the camera open. Returning true lets the
	 * TextureView release the SurfaceTexture.
	 */
	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		synchronized (mCameraReleasLock) {
			if (mCamera != null) {
				mCamera.setPreviewCallback(null);
				mCamera.stopPreview();
				if (mTim != null) {
					mTim.cancel();
					mPreviewPushTask.cancel();
					mTim = null;
				}
				if(veRun != null)veRun.pushExitMsg();
			}
		}
		synchronized (mGpuRenderSwitchLock) {
			if (mGpuImageRender && offRender != null) {
				offRender.a();
				offRender = null;
			}
		}
		mTextureviewSurfaceTexture = null;
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}
	
	/**
	 * A frame whose data is null is the exit signal for VideoEncodeRun.
	 */
	static class VideoRawFrame {
		public byte[] data;
		public long pts;
	}

	/**
	 * Runs on the Timer thread. In direct mode it queues a copy of the newest preview frame only
	 * when that frame is new. In GPU mode it stamps the current tick and passes an array to
	 * offRender.a(data). The array goes back through framePool.a(data) whenever nothing is queued.
	 */
	class PreviewPushTask extends TimerTask {
		/**
		 * Tick of the last frame queued, used to skip ticks that bring no new preview frame.
		 */
		long prevPts = 0;

		public void run() {
			if (mIsEncoderStarted && (mGpuImageRender || (mPreviewBuf != null && prevPts != mPreviewTs))) {
				VideoRawFrame frame = new VideoRawFrame();
				byte[] data = framePool.a();
				if (data == null) {
					h.d(CameraClient.this, "Can't BorrowByteArray");
				} else {
					if (!mGpuImageRender) {
						prevPts = mPreviewTs;
						frame.pts = mPreviewTs;
						synchronized (mBufPushLock) {
							// Copies under the same lock onPreviewFrame uses, so the buffer cannot
							// be swapped mid-copy.
							System.arraycopy(mPreviewBuf, 0, data, 0,
									mPreviewBuf.length);
						}
					} else {
						synchronized (mGpuRenderSwitchLock) {
							if(offRender == null){
								framePool.a(data);
								return;
							}
							mPreviewTs = ChannelSession.getTickCountLong();
							if (!offRender.a(data)) {
								framePool.a(data);
								return;
							}
							frame.pts = mPreviewTs;
						}
					}
					frame.data = data;
					try {
						// If queuing throws, the array is passed back to framePool.a(data) so it
						// is not lost.
						sqframe.put(frame);
					} catch (Throwable e) {
						h.a(CameraClient.this, e);
						framePool.a(data);
					}
				}
			}
		}
	}

	/**
	 * Consumer thread: it blocks on its own queue, pushes each frame to native code, and stops on
	 * the exit flag or on a null-data frame.
	 */
	class VideoEncodeRun implements Runnable {
		LinkedBlockingQueue qframe;
		boolean isExit = false;
		/**
		 * Fixed at construction; a new rotation takes effect only when a new thread is built.
		 */
		int rotateAngle = 0;

		public VideoEncodeRun(LinkedBlockingQueue frame, int rotateAngle) {
			qframe = frame;
			this.rotateAngle = rotateAngle;
		}

		public void run() {
			while (true) {
				try {
					VideoRawFrame frame = (VideoRawFrame) qframe.take();
					if (isExit || frame.data == null) {
						break;
					}

					// The GPU path pushes the encoder dimensions with rotation 0 and skeleton
					// true. The direct path pushes the preview dimensions with this thread's
					// angle.
					int ret = mGpuImageRender ? PushData(mCameraCtx,
							frame.data, frame.data.length, frame.pts,
							mVidEncoderWitdh, mPVidEncoderHeight, 0, true) : PushData(
							mCameraCtx, frame.data, frame.data.length,
							frame.pts, mVideoWidth, mVideoHeight, rotateAngle,
							false);
					if (ret != 0) {
						h.d(CameraClient.this, "Push video data failed!");
					}
					// Data goes back through framePool.a only when its length equals
					// framePool.b(). Arrays of another length, such as those from before a size
					// change, are dropped.
					if (framePool.b() == frame.data.length)
						framePool.a(frame.data);
				} catch (Throwable ex) {
					h.a(CameraClient.this, ex);
				}
			}
		}

		/**
		 * Sets the flag and also enqueues a null-data frame, so a thread blocked in take() wakes
		 * up and exits.
		 */
		public void pushExitMsg() {
			isExit = true;
			VideoRawFrame frame = new VideoRawFrame();
			frame.data = null;
			try {
				qframe.put(frame);
			} catch (Throwable e) {
				h.a(CameraClient.this, e);
			}
		}
	}

	/**
	 * Returns the native context handle stored in mCameraCtx.
	 */
	private native long Initialize(int cpuCnt);

	private native int Uninitialize(long cameraCtx);

	/**
	 * A nonzero result is logged as a failed push; the frame is not retried.
	 */
	private native int PushData(long cameraCtx, byte[] data, int size,
			long pts, int vidWidth, int vidHeight, int rotateAngle, boolean skeleton);

	/**
	 * Picks the range with the highest maximum, breaking ties by the higher minimum. From
	 * [15000,15000], [7000,30000] and [15000,30000] it returns [15000,30000]. It returns null for
	 * an empty list.
	 */
	private static int[] getMaxFrameRateRange(Camera.Parameters p) {
		int[] selectedRange = null;
		List<int[]> supportedFpsRanges = p.getSupportedPreviewFpsRange();
		for (int[] fpsRange : supportedFpsRanges) {
			if (selectedRange == null) {
				selectedRange = fpsRange;
			} else if (fpsRange[1] > selectedRange[1]) {
				selectedRange = fpsRange;
			} else if (fpsRange[1] == selectedRange[1]) {
				if (fpsRange[0] > selectedRange[0]) {
					selectedRange = fpsRange;
				}
			}
		}
		return selectedRange;
	}

	/**
	 * True only when at least two cameras are reported; 0 is reported when the reflective count
	 * fails.
	 */
	private boolean hasFrontCamera() {
		return getCameraCount() >= 2;
	}
}
