/*
 * Streams raw stereo 16-bit PCM at 44.1 kHz into the media service in fixed-size frames on a
 * background thread, reading from up to two PCM files or from decoded MP3 data fetched through
 * ChannelModel. A caller first sets the sources (pushPcmFilePaths or pushMp3FilePath), then starts
 * one of three tasks, and later calls stopPushing. The volatile mIsThreadRun flag is shared by the
 * caller, the worker and main-thread runnables: any of them may clear it, and the worker loop
 * exits when it does. MP3 data is read on the main thread and handed to the worker through the
 * synchronized mPcmDataCache list.
 */
package com.yy.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.c.stats.MediaVideoImp;
import com.bratevik.api.YySdk;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class ChannelPcmPushHelper{
	private static final String TAG = "ChannePcmPushThread";
	/**
	 * Caps both the number of file paths kept and the channel count buildAudioHeader accepts.
	 */
	private static final int kMaxPcmFileCount = 2;
	private static ChannelPcmPushHelper sPcmPushHelper = null;
	private static final Handler gMainHandler =  new Handler(Looper.getMainLooper());
	private ArrayList mPcmFilePaths = new ArrayList();
	private ArrayList mDataInputStreams = new ArrayList();
	private final int mHeaderBytes = 8;
	private final int mSamplingFrequency = 44100;
	private final byte mChannels = 2;
	private final byte mPrecision = 2;
	/**
	 * One 20 ms frame: 44100 samples/s × 2 channels × 2 bytes × 0.02 s = 3528 bytes, which matches
	 * the 20 ms pacing of the PCM and MP3 tasks.
	 */
	private final int mReadBytes = 3528;
	/**
	 * Half a frame, 10 ms of audio (1764 = 3528 / 2), matching the 10 ms pacing of the microphone
	 * task.
	 */
	private final int mMp3MicphoneReadBytes = 1764;
	/**
	 * Set only by the start methods and cleared by stopPushing, by a worker's finally block, or by
	 * a main-thread read that returns no data; while it is set, the setters and start methods
	 * return without doing anything.
	 */
	volatile boolean mIsThreadRun = false;
	private String mCurrentMp3FilePath = null;
	/**
	 * Used by stopPushing to join the worker, and by posted main-thread reads to drop themselves
	 * if they belong to an older worker.
	 */
	private volatile Thread mCurrentThread = null;
	/**
	 * Holds byte[] chunks that main-thread reads add and the worker removes from the front; every
	 * access is synchronized on the list itself.
	 */
	ArrayList mPcmDataCache = new ArrayList();	
	/**
	 * Multiplier in the range 0 to 1 that updateMp3DataByFactor applies to each sample of
	 * microphone-task data.
	 */
	private float mVolumeFactor = 1;
	public ChannelPcmPushHelper(){
	}
	/**
	 * Creates the shared instance on the first call and returns that same object after that.
	 */
	public static ChannelPcmPushHelper instance(){
		if (null == sPcmPushHelper){
			sPcmPushHelper = new ChannelPcmPushHelper();
		}
		return sPcmPushHelper;
	}
	/**
	 * Keeps only the first two paths in the given order, so a list of three keeps paths 0 and 1;
	 * any earlier list is replaced.
	 */
	public void pushPcmFilePaths(ArrayList pathList){
        if (mIsThreadRun)
        {
            return;
        }
		mPcmFilePaths.clear();
		// max 2 pcm files
		for (int i =0; i < pathList.size(); i++){
			if (mPcmFilePaths.size() >= kMaxPcmFileCount){
				break;
			}
			mPcmFilePaths.add(pathList.get(i));
		}
	}
	/**
	 * The path is recorded only when ChannelModel accepts it with the helper's sampling rate and 2
	 * channels; a rejected path leaves the previous value in place.
	 */
	public void pushMp3FilePath(String path){
        if  (mIsThreadRun)
        {
            return;
        }
		if (ChannelModel.setMp3FilePath(path, mSamplingFrequency, 2)){
			mCurrentMp3FilePath = path;
		}
	}
	/**
	 * Forwarded only while a task is running; at other times the call is ignored.
	 */
	public void updateMp3FileProcess(String processKey){
		if (mIsThreadRun){
		    ChannelModel.updateMp3FileProcess(processKey);
		}
	}
	/**
	 * Closes every open file stream, empties the MP3 chunk cache and resets the current MP3 path.
	 * A close failure is logged and the remaining streams are still closed.
	 */
	public void destroyPcmDataStream(){
		int cnt = mDataInputStreams.size();
		for (int i = 0; i < cnt; i++){
			DataInputStream dataInputStream = (DataInputStream) mDataInputStreams.get(i);	
			try {
				dataInputStream.close();
			} catch (IOException e) {
				Log.e(TAG, "destroyPcmDataStream ioexception");
			}
		
		}
		mDataInputStreams.clear();
		synchronized (mPcmDataCache){
			mPcmDataCache.clear();
		}
		mCurrentMp3FilePath = "";
	}
	/**
	 * Paths whose file does not exist are skipped without a message, so the number of open streams
	 * (the channel count) can be smaller than the number of paths.
	 */
	private void openPcmInputStreams(){
		for (int i = 0; i < mPcmFilePaths.size(); i++){
			File file = new File((String)mPcmFilePaths.get(i));
			FileInputStream fis = null;
			DataInputStream dis = null;
			if (file.exists()){
				try {
					fis = new FileInputStream(file);
					dis = new DataInputStream(fis);
					mDataInputStreams.add(dis);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}			
		}
	}
    /**
     * Starts nothing and only logs when no paths are set, and does nothing when
     * ChannelModel.canSpeak() is false. The flag is set before the thread starts, so a second call
     * made right away is rejected.
     */
    public void startPushingPcm(){
        if (mIsThreadRun)
        {
            return;
        }
    	if (0 == mPcmFilePaths.size()){
    		Log.e(TAG, "pcm file paths is empty!");
    	}else{
            if (ChannelModel.canSpeak())
            {
                mIsThreadRun = true;
                PcmPushingTask task = new PcmPushingTask();
                Thread thread = new Thread(task, "pcmPushing");
                thread.start();
                mCurrentThread = thread;
                ((MediaVideoImp)YySdk.getInstance().getMediaService()).startEncodedAudioLive(mChannels, mSamplingFrequency);
            }
    	}
    }
    /**
     * Unlike the other two start methods, this one does not call startEncodedAudioLive, and its
     * task's finally block does not call stopEncodedAudioLive.
     */
    public void startPushingMp3Micphone()
    {
        if (mIsThreadRun)
        {
            return;
        }
        if (ChannelModel.canSpeak())
        {
            mIsThreadRun = true;
            Mp3MicphonePushingTask task = new Mp3MicphonePushingTask();
            Thread thread = new Thread(task, "mp3MicphonePushing");
            thread.start();
            mCurrentThread = thread;

        }
    
    }
   

	public void startPushingMp3(){
        if (mIsThreadRun)
        {
            return;
        }
		if (ChannelModel.canSpeak()){
            mIsThreadRun = true;
            Mp3PushingTask task = new Mp3PushingTask();
            Thread thread = new Thread(task, "mp3Pushing");
            thread.start();
            mCurrentThread = thread;
            ((MediaVideoImp)YySdk.getInstance().getMediaService()).startEncodedAudioLive(mChannels, mSamplingFrequency);
      
		}
		
	}
	public boolean isPushing(){
		return mIsThreadRun;
	
	}
    /**
     * Clearing the flag first ends the worker's loop, and join then waits for its finally block to
     * finish before live audio is stopped and the streams and MP3 decoding are released here.
     */
    public void stopPushing(){
        if (mIsThreadRun)
        {
        	try {
        		mIsThreadRun = false;
        		if (null != mCurrentThread){
        			mCurrentThread.join();
        		}
        		
        	} catch (InterruptedException e) {
        		e.printStackTrace();
        	}
        	((MediaVideoImp)YySdk.getInstance().getMediaService()).stopEncodedAudioLive();
        	destroyPcmDataStream();
        	ChannelModel.destroyMp3FileToPcm();   	
            
        }
    }	
	/**
	 * Returns pcmCount 8-byte blocks: 4 bytes of big-endian sampling rate, 1 byte of channel
	 * count, 1 byte of precision, and 2 bytes of big-endian frame size. For one channel this gives
	 * 00 00 AC 44 02 02 0D C8. Returns null above two channels.
	 */
	private byte[] buildAudioHeader(int pcmCount){
		if (pcmCount > kMaxPcmFileCount){
			return null;
		}else{
			byte[] header = new byte[mHeaderBytes * pcmCount];
			for (int i = 0; i < pcmCount; i++){
				for (int j = 3; j >= 0; j--) {
		            // j runs from 3 down to 0, so the most significant byte goes first: 44100 =
		            // 0x0000AC44 fills offsets 0 to 3 with 00 00 AC 44.
		            header[i * mHeaderBytes + 3 - j] = (byte) (mSamplingFrequency >> (j * 8) & 0xFF);
		        }
				header[i * mHeaderBytes + 4] = mChannels;
				header[i * mHeaderBytes + 5] = mPrecision;
				for (int j= 1; j >= 0; j--){
					// Only the low 16 bits of the frame size are written: 3528 = 0x0DC8 becomes 0D
					// C8 at offsets 6 and 7.
					header[i * mHeaderBytes + 7 - j] = (byte) (mReadBytes >> (j * 8) & 0xFF);
				}		
			}
			return header;
		}
	}
  
	/**
	 * Each package is laid out as all channel headers first and then one 3528-byte frame per
	 * channel in stream order. With two files that is 16 + 7056 = 7072 bytes.
	 */
	private class PcmPushingTask implements Runnable{
		public void run(){
				try {
					openPcmInputStreams();
					int pcmChnnNum = mDataInputStreams.size();
					// With no file opened, the task clears the flag and returns, and the finally
					// block still stops live audio.
					if (pcmChnnNum == 0){
					    mIsThreadRun = false;
						return;
					}
					byte[] header = buildAudioHeader(pcmChnnNum);
					byte[] readPackage = new byte[mHeaderBytes * pcmChnnNum + mReadBytes * pcmChnnNum];
					byte[] buf = new byte[mReadBytes];
					int bufLen = 0;
					int saveCnt = 0;				
					DataInputStream dataInputStream = null;			
					long timeTick = System.currentTimeMillis();
				    MediaVideoImp mediaVideoImp = (MediaVideoImp)YySdk.getInstance().getMediaService();
					while (mIsThreadRun){
						// timeTick advances by exactly 20 ms per package sent, so if the thread
						// falls behind it sends packages back to back until it catches up with the
						// clock.
						if (System.currentTimeMillis() - timeTick < 20){
						 Thread.sleep(10);
						}else{
							saveCnt = 0;							 
							System.arraycopy(header, 0, readPackage, 0, mHeaderBytes * pcmChnnNum);
							for (int i = 0; i < pcmChnnNum; i++){
								dataInputStream = (DataInputStream)mDataInputStreams.get(i);
								bufLen = dataInputStream.read(buf, 0, mReadBytes);
								// read returns -1 at end of stream, so max(…, 0) zero-fills the
								// whole frame. A short read zero-fills only the tail, and a
								// finished file therefore adds silence in its slot.
								Arrays.fill(buf, Math.max(bufLen, 0), mReadBytes, (byte) 0);
								if (bufLen <= 0){
									saveCnt++;
								}
								System.arraycopy(buf, 0, readPackage, mHeaderBytes * pcmChnnNum + mReadBytes * i, mReadBytes);	
							}
							// Stops only when every stream returned no data in the same tick;
							// while at least one file still has data, the others keep sending
							// silence.
							if (saveCnt == mDataInputStreams.size()){
								break;
							}else{							
								mediaVideoImp.pushPcmAudioData(readPackage, pcmChnnNum, mediaVideoImp.getTickCount(), 0);
								timeTick += 20;
								Thread.sleep(10);
							}
						}
					}		
				} catch (IOException e) {
					e.printStackTrace();
				}catch (InterruptedException e){
					e.printStackTrace();
				}finally{
				    mIsThreadRun = false;
					((MediaVideoImp)YySdk.getInstance().getMediaService()).stopEncodedAudioLive();
					destroyPcmDataStream();	
				}
		}
 	}
    /**
     * MP3 data is read on the main thread and not here: each 20 ms tick posts one read of a full
     * frame and then sends whatever chunk is at the front of the cache, so the data sent lags one
     * tick or more behind the reads.
     */
    class Mp3PushingTask implements Runnable{
        public void run()
        {
            final int kMp3PacketNum = 1;
            final Thread worker = Thread.currentThread();
            try {
                byte[] header = buildAudioHeader(1);
                
                byte[] readPackage = new byte[mHeaderBytes  + mReadBytes * kMp3PacketNum];
                
                long timeTick = System.currentTimeMillis();
                MediaVideoImp mediaVideoImp = (MediaVideoImp)YySdk.getInstance().getMediaService();
                while (mIsThreadRun)
                {
                    if (System.currentTimeMillis() - timeTick < 20)
                    {
                        Thread.sleep(10);
                    }
                    else
                    {
                        gMainHandler.post(new Runnable(){
                            public void run(){
                                // Drops the read if streaming has stopped or a newer worker has
                                // replaced this one, so a runnable left over from an old session
                                // cannot feed the next one.
                                if (!mIsThreadRun || mCurrentThread != worker){
                                    return;
                                }
                                byte[] data = ChannelModel.readPcmData(mReadBytes);
                                if (data.length > 0){
                                    synchronized (mPcmDataCache){
                                        mPcmDataCache.add(data);
                                    }
                                } else {
                                	// An empty read is treated as the end of the MP3 data:
                                	// clearing the flag ends the worker's loop on its next check.
                                	mIsThreadRun = false;
                                }
                                
                            }});
                        System.arraycopy(header, 0, readPackage, 0, mHeaderBytes);
                        for (int i = 0 ; i <= kMp3PacketNum - 1; i++){
                        	byte[] tmpBuf;
                        	synchronized (mPcmDataCache){
                        		// When the cache is empty, this continue only ends the
                        		// one-iteration for loop, and readPackage is still sent with
                        		// whatever data it held before (all zeros on the first tick).
                        		if (mPcmDataCache.size() <= 0){
                        			continue;
                        		}
                        		tmpBuf = (byte[])mPcmDataCache.remove(0);
                        	}
                        	if (null == tmpBuf){
                        		continue;
                        	}
                        	System.arraycopy(tmpBuf, 0,readPackage, mHeaderBytes + mReadBytes * i, mReadBytes);
                        }	
                        mediaVideoImp.pushPcmAudioData(readPackage, 1, mediaVideoImp.getTickCount(), 0);
                        timeTick += 20; 
                        Thread.sleep(10);
                    }
                }
            } catch (InterruptedException e){
                e.printStackTrace();
            } finally {
                mIsThreadRun = false;
                ((MediaVideoImp)YySdk.getInstance().getMediaService()).stopEncodedAudioLive();
                destroyPcmDataStream(); 
            }
        }
    }
    /**
     * Same scheme as the MP3 task, but with 10 ms chunks and no header. Each chunk is
     * volume-scaled on the main thread before it is cached, and is sent through
     * PushOuterAudioData.
     */
    class Mp3MicphonePushingTask implements Runnable{
        public void run(){
            final Thread worker = Thread.currentThread();
            try {
                long timeTick = System.currentTimeMillis();
                MediaVideoImp mediaVideoImp = (MediaVideoImp)YySdk.getInstance().getMediaService();
                while (mIsThreadRun)
                {
                    if (System.currentTimeMillis() - timeTick < 10)
                    {
                        Thread.sleep(5);
                    }
                    else
                    {
                        gMainHandler.post(new Runnable(){
                            public void run(){
                                if (!mIsThreadRun || mCurrentThread != worker){
                                    return;
                                }
                                byte[] data = ChannelModel.readPcmData(mMp3MicphoneReadBytes);
                                //check is data finished
                                if (data.length > 0){
                                    updateMp3DataByFactor(data);
                                    synchronized (mPcmDataCache){
                                        mPcmDataCache.add(data);
                                    }
                                } else {
                                    mIsThreadRun = false;
                                }
                               
                            }});
                        byte[] tmpBuf;
                        synchronized (mPcmDataCache){
                            if (mPcmDataCache.size() <= 0){
                                // This continue restarts the outer while loop without advancing
                                // timeTick or sleeping, so another read is posted right away until
                                // a chunk appears in the cache.
                                continue;
                            }
                            tmpBuf = (byte[])mPcmDataCache.remove(0);
                        }
                        if (null == tmpBuf){
                            continue;
                        }
                        mediaVideoImp.PushOuterAudioData(tmpBuf, 1, mSamplingFrequency, 2);
                        
                        timeTick += 10;
                        Thread.sleep(5);
                    }
                }
            } catch (InterruptedException e){
                e.printStackTrace();
            } finally {
                mIsThreadRun = false;
                destroyPcmDataStream(); 
            }
        }
    }
    
	/**
	 * Clamps to the range 0 to 100 and maps it onto 0 to 1: for example, 50 gives 0.5, and -5
	 * gives 0.
	 */
	public void updateMp3VolumeFactor(int volumeValue){
		if (volumeValue <= 0 ){
			mVolumeFactor = 0;
		}else if (volumeValue >= 100){
			mVolumeFactor = 1; 
		}else{
			mVolumeFactor = volumeValue / 100.0f;
		}
	}
	/**
	 * Treats the data as little-endian signed 16-bit samples. Bytes 10 27 (10000) with factor 0.5
	 * become 5000 = 0x1388, which is written back as 88 13. A trailing odd byte is left unchanged.
	 */
	public void updateMp3DataByFactor(byte[] data){		
		for (int i = 0; i < data.length - 1; i+= 2){		
			short target = (short)(((data[i + 1] << 8) & 0xFF00) | (data[i] & 0xFF));
			// The compound assignment computes in float and narrows back to short, so any
			// fractional part is cut off toward zero.
			target *= mVolumeFactor;
			data[i] = (byte) (target & 0xFF);
			data[i + 1] = (byte) ((target >> 8) & 0xFF);
		}
	}
}
