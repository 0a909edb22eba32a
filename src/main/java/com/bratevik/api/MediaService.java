/*
 * Declares the media contract that YySdk hands out as getMediaService. It covers session and
 * microphone control, camera video, live streaming from either the camera or encoded audio and
 * video the caller pushes, registering views, frame buffers and message handlers, camera,
 * watermark, filter and speaker settings, and playing and recording local audio files. Paired
 * add/remove and start/stop methods take matching argument types, so one call can be answered by
 * its counterpart with the same object or ids.
 */
package com.bratevik.api;

import android.os.Handler;

import com.c.stats.LiveLinkListener;
import com.c.stats.MediaEventListener;
import com.c.stats.PacketBuffer;
import com.duowan.mobile.media.FileRecorder;
import com.duowan.mobile.mediaproxy.RenderFrameBuffer;
import com.duowan.mobile.mediaproxy.YSpVideoView;
import com.duowan.mobile.mediaproxy.YVideoView;
import com.duowan.mobile.watermark.WaterMarkListener;

import java.util.Map;

import yy.co.cyberagent.android.gpuimage.GPUImageFilter;

public interface MediaService {
	
	public void setVideoConfig(int w,int h,int fps);
	
	public void joinMedia();
	public void leave();
	
	public void openMic();
	public void closeMic();
	public void queryMicState();
	
	/**
	 * Channel ids here are longs, while ChannelService reports sid and subSid as int.
	 */
	public void startVideo(long sid,long ssid);
	public void stopVideo(long sid,long ssid);
	
	public void onNetworkStateChange(int networkType);
	public void setChannelSessionCallback(MediaEventListener callback);
	public void setAudioConfig(int sampleRate,int channelNumber);
	public void setVideoLiveCallback(LiveLinkListener callback);
	public void addVideoView(YVideoView videoView);
	public void removeVideoView(YVideoView videoView);
	
	
	public void addSpVideoView(YSpVideoView videoView);
	public void removeSpVideoView(YSpVideoView videoView);
    public void setExtraAnchorBroadcastData(Map extraData,Map broadcastMap);
    public void addRenderFrameBuffer(RenderFrameBuffer frameBuffer);
    public void removeRenderFrameBuffer(RenderFrameBuffer frameBuffer);	
    public void videoLivePrepare(int rotation);
    /**
     * Same step as videoLivePrepare, but the caller also supplies width, height, bitrate and fps
     * instead of rotation alone.
     */
    public void videoLivePrepareCustom(int width,int height,int bitrate,int fps,int rotation);
    public void videoLiveStart(int rotation);
    public void videoLiveStop(int rotation);
    public void videoLiveClose();
    public void changeCodeRate(int codeRate, int option);
	public void onSignal2MediaEvent(int mediaevent_id, int event_param, byte[] event_data);
	public void startVideoServerRecord(int videoRecordMode,String userId);
	public void stopVideoServerRecord(int videoRecordMode);	
	/**
	 * Both push methods take an offset and length into data, so a slice of a larger buffer can be
	 * passed, tagged with a streamType.
	 */
	public void pushPcmAudioData(byte[] data, int offset, int length, int streamType);	
	public void pushEncodedAudioData(byte[] data, int offset, int length, int streamType);
	public void startEncodedAudioLive(int channelCount, int sampleRate);
	public void stopEncodedAudioLive();
	
	public void startEncodedVideoLive(int width, int height);
	/**
	 * Encoded video arrives as a PacketBuffer rather than as an array with offset and length like
	 * the audio pushes.
	 */
	public void pushEncodedVideoData(PacketBuffer data);
	public void stopEncodedVideoLive(int recordingState);
	
	/**
	 * Unlike the other push methods, this one carries type and endian flags and a length but no
	 * offset.
	 */
	public void PushOuterAudioData(byte[] pcmdata,int type,int endian,int length);
	public void onAppBackground(boolean isAppForeground);
	/**
	 * Gathers the stream size, both bitrates, the publish URL, a server id and an int record flag
	 * in one call.
	 */
	public void setFlvParam(int width,int height,int audioBitrate, 
			int videoBitrate,String publishUrl,int serverID,int isRecord);
	
	public void addMsgHandler(Handler handler);
	
	public void removeMsgHandler(Handler handler);
	
	public void setExtraMetaData(Map extraMetaData);	
	
	public void notifyPlayStatus(long uid,long streamType,int status);

	public void setAudioMode(boolean recommendMode);


    public void switchGpuRender(boolean useGpuRender);
    public boolean setCameraTorchMode(int torchMode);
    
    public int getActuallyBitrate(); 
    public int getActuallyFps();
    
    /**
     * Camera, torch, watermark and speaker setters report success as a boolean instead of through
     * a listener.
     */
    public boolean switchCamera(int faceId);
    public boolean setVideoWaterMark(byte[] imgData, int width, int height);
    /**
     * The origin variant adds x and y placement and a WaterMarkListener for the result.
     */
    public boolean setVideoWaterMarkWithOrigin(byte[] imgData, int width, int height, int x, int y, WaterMarkListener listener);
    

    public void setGPUImageFilter(GPUImageFilter filter);

	public boolean setLoudspeakerStatus(boolean enable);
	public boolean getLoudspeakerStatus();
	public int getTickCount();
	
	/**
	 * A generic int-keyed config store: getCommonConfig reads the value setCommonConfig writes for
	 * the same configId.
	 */
	public int getCommonConfig(int configId);
	public void setCommonConfig(int configId, int value);
	public void switchVoice(boolean enable);
	public void startPlayAudio(String audioFilePath);

	/**
	 * Overload that also takes a MediaEventListener for playback events; the plain form takes only
	 * the path.
	 */
	public void startPlayAudio(String audioFilePath, MediaEventListener playListener);

	public void stopPlayAudio();

	public void startRecorderAudio(String audioFilePath);

	public void startRecorderAudio(String audioFilePath, FileRecorder.IRecordLocalFileListener rLocalFileListener);
	/**
	 * Stopping a recording takes the file path again, unlike stopPlayAudio.
	 */
	public void stopRecorderAudio(String audioFilePath);
}
