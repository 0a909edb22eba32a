/*
 * Implements the media service by running most work on one background HandlerThread. Most public
 * methods log and then post a task object to threadHandler through submitTask. The rest call
 * channelSession directly on the caller's thread, after checking the static loaded flag and that
 * the session exists. init loads the native libraries, creates the worker thread and posts
 * InitTask, which builds MediaInterface and channelSession on that thread. onSignal2MediaEvent
 * decodes incoming signalling packets by message and event type, records sid, subsid, inChannel,
 * wanIp and isp, and turns each event into queued tasks that joinMedia can later repeat. deInit
 * undoes init in reverse order and then stops the worker looper.
 */
package com.c.stats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.duowan.mobile.media.FilePlayer;
import com.duowan.mobile.media.FileRecorder;
import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.mediaproxy.MediaInterface;
import com.duowan.mobile.mediaproxy.RenderFrameBuffer;
import com.duowan.mobile.mediaproxy.YSpVideoView;
import com.duowan.mobile.mediaproxy.YVideoView;
import com.duowan.mobile.mediaproxy.glutils.tools.GLVersionUtils;
import com.duowan.mobile.mediaproxy.glvideo.YGLVideoView;
import com.duowan.mobile.watermark.WaterMarkListener;

import com.bratevik.api.MediaService;
import com.bratevik.api.ListMsgs.IntArrayPushRequest;
import com.bratevik.api.ListMsgs.IntArrayListRequest;
import com.bratevik.api.Messages.ChangeFolderRes;
import com.bratevik.api.Messages.PayloadRes;
import com.bratevik.api.Messages.SessJoinRes;
import com.bratevik.api.Messages.TripleIdRes;
import com.bratevik.api.ProtoPackets.ChannelJoinRsp;
import com.bratevik.api.ProtoPackets.ErrorRsp;
import com.bratevik.api.ProtoPackets.KeepAliveRsp;
import com.bratevik.api.ProtoPackets.LoginReq;
import com.bratevik.api.ReplyMsgs.CodeReply;
import com.bratevik.login.LoginUinfo;
import com.bratevik.manager.ProtoManagerImpl;

import yy.co.cyberagent.android.gpuimage.GPUImageFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class MediaVideoImp implements MediaService {
	/**
	 * Created in the constructor with this instance. loadLibrary and init mark load progress on
	 * it, and the login-response branches of onSignal2MediaEvent switch its reporting on or off
	 * under the instance lock.
	 */
	DeviceStatsCollector.Reporter stateReporter;
	/**
	 * Created lazily by the first init that gets past library loading. It stays null before that,
	 * so getHelper can return null.
	 */
	private QualityStatsReporter helper;
	
    /**
     * Static, so it is shared by every instance: once one instance has loaded the libraries, init
     * on any instance returns early. It is set to true only after both libraries load and both
     * load tests pass. Nothing in this class sets it back to false, deInit included. Many methods
     * log and do nothing while it is false.
     */
    static boolean loaded = false;
    /**
     * Raw list of Handlers that sendMessage broadcasts to. Every access is under
     * synchronized(this), and addMsgHandler keeps it free of nulls and duplicates.
     */
    private ArrayList msgHandlers;
    /**
     * Assigned on the worker thread by InitTask, but read without a lock by the synchronous
     * methods on caller threads. Any of those calls made before InitTask has run sees null.
     */
    ChannelSession channelSession;
    ProtoManagerImpl host;
    MediaInterface mediaInterface;
    private MediaEventListener sessionCallback;
    /**
     * wanIp and isp are written by onLoginWanIp and passed into prepare by the join-success branch
     * and by joinMedia. Both stay 0 until the first error-type event (eType 999) arrives.
     */
    private int wanIp;
    private int isp;
    /**
     * inChannel, sid and subsid are set when a join succeeds or the subchannel changes, and
     * cleared by init and deInit. joinMedia does nothing unless inChannel is true.
     */
    private boolean inChannel;
    private int sid;
    private int subsid;
    /**
     * The thread and its handler are created once in init. While threadHandler is null, submitTask
     * and submitDelayTask log the call and drop the runnable.
     */
    private HandlerThread workThread;
    private Handler threadHandler;
    /**
     * Set only through setTerminateFlag. deInit polls it to decide when it may stop waiting for
     * the worker.
     */
    private boolean terminateFlag;
    private PhoneStateListener phoneStateListener;
    private FileRecorder recorder;
    private FilePlayer player;
    BroadcastReceiver headsetReceiver;
    /**
     * Delay in milliseconds that submitDelayTask applies to any runnable, so 5000 means a task
     * runs about five seconds after it is posted.
     */
    private static final int UPDATELBSWANIPDELAYMS = 5000;
    /**
     * A single UpdateWifiInfoTask built in the constructor, posted with a delay by init and
     * removed by deInit. Handler.removeCallbacks matches by object identity, so replacing this
     * field would leave the posted instance in the queue.
     */
    private Runnable delayedTask;
    
    /**
     * Sets every field explicitly, then builds the handler list, the default event dispatcher and
     * the stats reporter. It starts no thread, so task-based methods drop their work until init
     * has created the worker.
     */
    public MediaVideoImp(ProtoManagerImpl proto)
    {
    	stateReporter = null;
        helper = null;
        headsetReceiver = null;
        inChannel = false;
        sid = 0;
        subsid = 0;
        msgHandlers = null;
        host = null;
        mediaInterface = null;
        channelSession = null;
        sessionCallback = null;
        workThread = null;
        threadHandler = null;
        terminateFlag = false;
        wanIp = 0;
        isp = 0;
        recorder = null;
        player = null;
        delayedTask = new UpdateWifiInfoTask(this);
        phoneStateListener = null;

        msgHandlers = new ArrayList();
        host = proto;

        // Default callback. init swaps in its own listener before posting InitTask, so the session
        // is given the listener passed to init whenever that listener is non-null.
        sessionCallback = new MediaEventDispatcher(this);
        
		stateReporter = new DeviceStatsCollector.Reporter(this);
    }

    /**
     * Registers at most one HEADSET_PLUG receiver on the application context; the null check makes
     * repeated calls harmless.
     */
    void registerHeadsetReceiver()
    {
        if (headsetReceiver == null)
        {
            headsetReceiver = new LoudspeakerReceiver(this);
            IntentFilter filter = new IntentFilter("android.intent.action.HEADSET_PLUG");
            ProtoManagerImpl.getAppContext().registerReceiver(headsetReceiver, filter);
        }
    }

    /**
     * The null check keeps unregisterReceiver from being called on a receiver that is not
     * registered, which Android rejects with an IllegalArgumentException. Clearing the field lets
     * a later register call succeed.
     */
    void unregisterHeadsetReceiver()
    {
        if (headsetReceiver != null)
        {
            ProtoManagerImpl.getAppContext().unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }
    }
    
    /**
     * Returns null until an init call has passed library loading.
     */
    public final QualityStatsReporter getHelper()
    {
    	return helper;
    }
    
    public static boolean isLoaded()
    {
    	return loaded;
    }
    
    public final ProtoManagerImpl getHost()
    {
    	return host;
    }
    
    public final ChannelSession getChannelSession()
    {
    	return channelSession;
    }
    
    /**
     * Forwards to the session directly on the caller's thread, and returns false while there is no
     * session.
     */
    @Override
    public final boolean setLoudspeakerStatus(boolean enable)
    {
        boolean result = false;
        if (channelSession != null)
        {
            result = channelSession.setLoudspeakerStatus(enable);
        }
        return result;
    }

    @Override
    public final boolean getLoudspeakerStatus()
    {
        boolean status = false;
        if (channelSession == null)
        {
            com.duowan.mobile.utils.MediaLog.warn(this, "[call] ChannelSession is null when call getLoudspeakerStatus");
        }
        else
        {
            status = channelSession.getLoudspeakerStatus();
        }
        return status;
    }
    
    /**
     * Runs on the worker thread as the first task init posts. Because it is an inner class, it
     * writes the enclosing instance's mediaInterface and channelSession. The session is obtained
     * with threadHandler, so it is tied to the same worker. The callback installed is whatever
     * sessionCallback holds when the task runs, not when it was created.
     */
    private final class InitTask implements Runnable {
    	@Override
    	public final void run() {
            com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaInterface to initialize");
            mediaInterface = new MediaInterface();
            mediaInterface.initialize(ProtoManagerImpl.getAppContext(), host.getDynamicKey());
            channelSession = mediaInterface.getChannelSession(threadHandler);
            channelSession.setChannelSessionCallback(sessionCallback);
        }
    }

    // Tries up to three times; returns 0 on success or the last error code
    private int loadLibrary(String libName)
    {
        int result = 0;
        int attempt = 0;
        // Error codes by cause: 2 for UnsatisfiedLinkError, 1 for SecurityException, 3 for
        // NullPointerException and 4 for any other Throwable. A success breaks out at once with 0.
        // Example: SecurityException, then UnsatisfiedLinkError twice gives 2. Failing twice and
        // then loading gives 0. markInitialized runs on every attempt, so it is called one to
        // three times.
        while (attempt < 3)
        {
            try
            {
                System.loadLibrary(libName);
                result = 0;
                stateReporter.markInitialized();
                break;
            }
            catch (UnsatisfiedLinkError e)
            {
                stateReporter.markInitialized();
                result = 2;
                String message = e.getMessage();
                if (message == null)
                {
                    message = "null";
                }
                com.duowan.mobile.utils.MediaLog.info(this, "[call] mediavideoImp LoadLibrary failed, UnsatisfiedLinkError " + message);
            }
            catch (SecurityException e)
            {
                stateReporter.markInitialized();
                result = 1;
                String message = e.getMessage();
                if (message == null)
                {
                    message = "null";
                }
                com.duowan.mobile.utils.MediaLog.info(this, "[call] mediavideoImp LoadLibrary failed, SecurityException " + message);
            }
            catch (NullPointerException e)
            {
                stateReporter.markInitialized();
                result = 3;
                String message = e.getMessage();
                if (message == null)
                {
                    message = "null";
                }
                com.duowan.mobile.utils.MediaLog.info(this, "[call] mediavideoImp LoadLibrary failed, NullPointerException " + message);
            }
            catch (Throwable e)
            {
                stateReporter.markInitialized();
                result = 4;
                com.duowan.mobile.utils.MediaLog.info(this, "[call] mediavideoImp LoadLibrary failed, " + e);
            }
            ++attempt;
        }
        return result;
    }
    
    @SuppressWarnings("deprecation")
	private void listenPhoneState(int flags){
    	TelephonyManager telephonyManager = (TelephonyManager) ProtoManagerImpl.getAppContext().getSystemService("phone");  
    	telephonyManager.listen(phoneStateListener, flags);  	
    }

    /**
     * Passes every call-state change to the worker as a PhoneStateTask, which receives this
     * listener itself along with the state and the number. The four flags are not read or written
     * anywhere in this file.
     */
    final class CallStateListener extends PhoneStateListener {  
        final MediaVideoImp owner = MediaVideoImp.this;
        boolean muted;
        boolean micOpened;
    	boolean loudspeakerOn = false;  
        boolean channelAudioOn = false;
        private CallStateListener() {
        }  
      
        @Override
        public final void onCallStateChanged(int state, String incomingNumber) { 
        	submitTask(new PhoneStateTask(this, state, incomingNumber));
        }
    }
    
	/**
	 * The order of steps matters. Libraries load under the lock; then comes the helper, then the
	 * channel state is reset, then the worker thread is created. The listener swap must happen
	 * before the InitTask post, and the phone listener and delayed task come last. If loading
	 * fails, init returns with loaded still false and before any thread exists, so every later
	 * queued call is logged and dropped.
	 */
	public final void init(Context context, MediaEventListener eventListener) {
	    synchronized(this){
	        if (MediaVideoImp.loaded)
	        {
	        	com.duowan.mobile.utils.MediaLog.info(this, "[call] ignore duplicated MediaVideoImp.init");
	            return;
	        }
	        else 
	        {
	            // Each step runs only if all earlier ones succeeded. errorcode ends up holding the
	            // code of the step that failed, or 0.
	            boolean success = true;
	            int errorcode = 0;
	            if (success)
	            {
	                errorcode = loadLibrary("mediacodec");
	                if (errorcode != 0)
	                {
	                    success = false;
	                }
	            }
	            if (success)
	            {
	                errorcode = loadLibrary("mediatrans");
	                if (errorcode != 0)
	                {
	                    success = false;
	                }
	            }
	            if (success)
	            {
	                // Both load tests run even when the first one fails, and either failure sets
	                // the combined code to 4. Example: RenderFrameBuffer.LoadTest returns 0 and
	                // YVideoView.LoadTest returns -1, so errorcode becomes 4 and success false. A
	                // Throwable raised by either test maps to 2 instead.
	                try {
	                    int loadTestCode = 0;
	                    errorcode = RenderFrameBuffer.LoadTest();
	                    if (errorcode != 0)
	                    {
	                        loadTestCode = 4;
	                        com.duowan.mobile.utils.MediaLog.warn(this, "[call] MediaVideoImp.init, RenderFrameBuffer.LoadTest failed");
	                    }
	                    errorcode = YVideoView.LoadTest();
	                    if (errorcode != 0)
	                    {
	                        loadTestCode = 4;
	                        com.duowan.mobile.utils.MediaLog.warn(this, "[call] MediaVideoImp.init, YVideoView.LoadTest failed");
	                    }
	                    errorcode = loadTestCode;
	                    if (loadTestCode != 0) {
	                        success = false;
	                    }
	                }
	                catch (Throwable e)
	                {
	                	com.duowan.mobile.utils.MediaLog.warn(this, "[call] MediaVideoImp.init, failed to load library, RenderFrameBuffer or YVideoView");
	                    errorcode = 2;
	                    success = false;
	                }
	            }
	            // markSessionStarted is reported on both paths, but only the success path sets
	            // loaded.
	            if (success)
	            {
	                MediaVideoImp.loaded = true;
	                stateReporter.markSessionStarted();
	            }
	            else
	            {
	            	stateReporter.markSessionStarted();
	                return;
	            }
	        }
	    }
	    // Reached only when loading succeeded, because the failure branch returned. The null check
	    // creates the helper at most once per instance.
	    if (helper == null)
	    {
	    	helper = new QualityStatsReporter();
	    	helper.init(ProtoManagerImpl.getAppContext());
	    }
	    
	    // Clears the channel identity so joinMedia cannot prepare with an sid or subsid left over
	    // from an earlier session.
	    inChannel = false;
        sid = 0;
        subsid = 0;

	    // The thread is created only when none exists, under the same lock that submitTask uses to
	    // read threadHandler.
	    synchronized(this){
	        if (workThread != null)
	        {
	        	com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.initWorkThread WorkThread has been Inited");
	        }
	        else 
	        {
	            workThread = new HandlerThread("MediaVideoImp");
	            workThread.start();
	            // The handler is bound to the worker's looper. Everything posted through
	            // submitTask and submitDelayTask therefore runs one task at a time, in posting
	            // order, on this single thread.
	            threadHandler = new Handler(workThread.getLooper());
	        }
	    }

	    // 在设置好 thread handler 之后再给定 sessionCallback
	    if (eventListener != null)
	    {
	        sessionCallback = eventListener;
	    }
	    
	    // 放到线程执行
	    submitTask(new InitTask());
	    
	    GLVersionUtils.holdGLVersion(context);
	    
	    Hw264Config.setMediaVideo(this);
	    Hw264Config hw264Config = new Hw264Config();
	    hw264Config.init(context);


		// Registers the call-state listener once; the null check prevents a second registration
		// while one is active.
		if (phoneStateListener == null)
		{
			phoneStateListener = new CallStateListener();
			listenPhoneState(PhoneStateListener.LISTEN_CALL_STATE);
		}
        
	    // Schedules the first wifi-info update about five seconds after init.
	    submitDelayTask(delayedTask);
	    
	    com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.init success");
	}
    
	/**
	 * Acts only when the libraries were loaded. It first removes the pending delayed task and
	 * stops phone-state updates, so neither adds work to a thread that is shutting down. It then
	 * queues UninitializeTask followed by ResetTask, which run in that order on the worker. It
	 * waits for terminateFlag and finally quits the looper whether or not the flag was set.
	 * Looper.quit discards any messages still queued at that moment.
	 */
	public final void deInit() {
	    if (MediaVideoImp.loaded)
	    {
	    	Runnable task = delayedTask;
	        synchronized (this) {
	            if (threadHandler != null) {
	                threadHandler.removeCallbacks(task);
	            } else {
	        		com.duowan.mobile.utils.MediaLog.info(this, "[call] bug in func MediaVideoImp.removeDelayTask, mThreadHandler is null");
	        	}
	        }

	        if (phoneStateListener != null) {
				listenPhoneState(PhoneStateListener.LISTEN_NONE);
				phoneStateListener = null;
	        }
	        
	        submitTask(new UninitializeTask(this));
	        submitTask(new ResetTask(this));
	        
	        // The wait is bounded: 100 rounds of a 5 ms sleep is at least 500 ms. An interrupt is
	        // logged and the loop carries on, so it only cuts one sleep short.
	        final int maxRounds = 100;
	        for (int round = 0; round < maxRounds; round++) {
	            if (isTerminateFlagSet())
	            {
	            	com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.waitForThreadTerminate getflag true");
	                break;
	            }
	            try {
	                Thread.sleep(5L);
	            } catch (InterruptedException e) {
	            	com.duowan.mobile.utils.MediaLog.debug(this, "[call] MediaVideoImp.waitForThreadTerminate error: %s", e.getMessage());
	            }
	        }

	        synchronized(this){
	            if (workThread != null)
	            {
	            	com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.DeinitWorkThread");
	                workThread.getLooper().quit();
	                workThread = null;
	            }
	        }
	        
	        // Clears the channel identity, so a later joinMedia returns at the inChannel check.
	        inChannel = false;
	        sid = 0;
            subsid = 0;
	        com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.deInit success");
	    }
	    else
	    {
	    	com.duowan.mobile.utils.MediaLog.warn(this, "[call] library failed, MediaVideoImp.deInit.");
	    }
	}
    
    /**
     * Public, and not called in this file. deInit's wait ends early only when something calls it
     * while deInit is polling.
     */
    public final void setTerminateFlag() {
        synchronized (this) {
            com.duowan.mobile.utils.MediaLog.info(this, "MediaVideoImp setTerminateFlag true");
            terminateFlag = true;
        }
    }

    private boolean isTerminateFlagSet() {
        synchronized (this) {
            return terminateFlag;
        }
    }

    /**
     * The lock keeps this read of threadHandler consistent with the writes in init. A null handler
     * means the runnable is logged and dropped, and the caller gets no error. The boolean that
     * Handler.post returns is ignored.
     */
    private void submitTask(Runnable runnable) {
        synchronized (this) {
            if (threadHandler != null) {
                threadHandler.post(runnable);
            } else {
        		com.duowan.mobile.utils.MediaLog.info(this, "[call] bug in func MediaVideoImp.submitTask, mThreadHandler is null");
        	}
        }
    }
    
    /**
     * Applies the same fixed 5000 ms delay to whatever runnable it is given.
     */
    void submitDelayTask(Runnable runnable) {
        synchronized (this) {
            if (threadHandler != null) {
                threadHandler.postDelayed(runnable, (long) UPDATELBSWANIPDELAYMS);
            } else {
        		com.duowan.mobile.utils.MediaLog.info(this, "[call] bug in func MediaVideoImp.submitDelayTask, mThreadHandler is null");
        	}
        }
    }
    
    /**
     * Null handlers and handlers already in the list are ignored; contains compares with equals.
     */
    @Override
	public final void addMsgHandler(Handler hander) {
	    synchronized(this){
	        if ((hander != null) && (!msgHandlers.contains(hander)))
	        {
	            msgHandlers.add(hander);
	            com.duowan.mobile.utils.MediaLog.debug(this, "[call] MediaVideoImp.addMsgHandler %d", msgHandlers.size());
	        }
	    }
	}

	@Override
	public final void removeMsgHandler(Handler handler) {
	    synchronized(this){
	        if ((handler != null) && (msgHandlers.contains(handler)))
	        {
	            msgHandlers.remove(handler);
	            com.duowan.mobile.utils.MediaLog.debug(this, "[call] MediaVideoImp.removeMsgHandler %d", msgHandlers.size());
	        }
	    }
	}

	/**
	 * Each registered handler receives its own new Message carrying the same what and the same obj
	 * reference, so every receiver shares one payload object. With an empty list the error is
	 * logged and the loop does nothing. The lock is held while sending, which only enqueues on
	 * each handler.
	 */
	public final void sendMessage(int msgWhat, Object msgObj) {
	    synchronized(this){
	        if (msgHandlers.isEmpty())
	        {
	        	com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.sendMessage error");
	        }
	        Iterator iterator = msgHandlers.iterator();
	        while (iterator.hasNext())
	        {
	            Handler msgHandler = (Handler)iterator.next();
	            Message message = msgHandler.obtainMessage();
	            message.what = msgWhat;
	            message.obj = msgObj;
	            msgHandler.sendMessage(message);
	        }
	    }
	}

    /**
     * Sends the service-type pair 48 and 49 through the host's packet handler as an
     * IntArrayListRequest. leave sends the same pair as an IntArrayPushRequest.
     */
    public final void subscribeMediaSvcType()
    {
        int[] svcTypes = new int[]{48, 49};
        host.getPacketHandler().sendRequest(new IntArrayListRequest(svcTypes));
        com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.subscribeMediaSvcType subcribe svcType 48,49");
    }

    /**
     * Runs on the caller's thread and only parses packets. Any work beyond that is posted to the
     * worker. Known pairs are mType 0 with eType 1, 33, 999 or 10004; mType 1 with eType 10001,
     * 39, 10014 or 10031; and mType 4 with eType 4. Any other pair is ignored after the debug log.
     */
    @Override
	public final void onSignal2MediaEvent(int mType, int eType, byte[] packet) {
		com.duowan.mobile.utils.MediaLog.debug(this, "[call] MediaVideoImp.onSignal2MediaEvent mType: %d, eType:%d", mType, eType);
        if (mType == 0)
        {
            if (eType == 1)
            {
            	// The result code is read from the parsed appId field and the WAN IP from
            	// loginFlags. The local wanIp hides the field of the same name, and the field is
            	// not updated here.
            	LoginReq rsp = new LoginReq();
            	rsp.unmarshall(packet);
                int rescode = rsp.appId;
                int wanIp = rsp.loginFlags;
                com.duowan.mobile.utils.MediaLog.debug(this, "[call] onLoginRes rescode %d wanIp %d", rescode, wanIp);
                // Only 200 counts as success, which enables stats reporting and posts the
                // link-connected task. Any other code disables reporting and posts nothing.
                if (rescode == 200)
                {
                    synchronized(this){
                        stateReporter.setReportEnabled(true);
                    }
                    onProtoLinkConnected(wanIp);
                }
                else
                {
                    synchronized (this)
                    {
                    	stateReporter.setReportEnabled(false);
                    }
                }
            }
            else if (eType == 33)
            {
            	ChannelJoinRsp rsp = new ChannelJoinRsp();
                rsp.parse(packet);
                int srvRescode = rsp.sessionId;
                int udbResCode = rsp.seqNo;
                int wanIp = rsp.extraK;
                com.duowan.mobile.utils.MediaLog.debug(this, "[call] onLoginAuth2Res srvRescode %d udbResCode %d wanIp %d", srvRescode, udbResCode, wanIp);
                // Example: srvRescode 0 with udbResCode 0 succeeds, and srvRescode 200 with
                // udbResCode 0 also succeeds. srvRescode 200 with udbResCode 5 fails, and so does
                // srvRescode 404 with udbResCode 0.
                boolean success = (srvRescode == 200 || srvRescode == 0) && udbResCode == 0;
                if (success)
                {
                    synchronized(this){
                        stateReporter.setReportEnabled(true);
                    }
                    onProtoLinkConnected(wanIp);
                }
                else
                {
                    synchronized (this)
                    {
                    	stateReporter.setReportEnabled(false);
                    }
                }
            }
            else if (eType == 999)
            {
            	ErrorRsp rsp = new ErrorRsp();
                rsp.unmarshall(packet);
                // errExtra is passed as the WAN IP and errCode as the ISP. onLoginWanIp stores
                // both in the fields that later prepare calls read.
                onLoginWanIp(rsp.errExtra, rsp.errCode);
            }
            else if (eType == 10004)
            {
            	KeepAliveRsp rsp = new KeepAliveRsp();
            	rsp.parse(packet);
                int serviceType = rsp.result;
                com.duowan.mobile.utils.MediaLog.debug(this, "[call] MediaVideoImp.onServiceType %d", serviceType);
                submitTask(new ServiceTypeTask(this, serviceType));
            }
        }
        else if (mType == 1)
        {
            if (eType == 10001)
            {
                SessJoinRes rsp = new SessJoinRes();
                rsp.unmarshall(packet);
                boolean success = rsp.success;
                // A failed join is silently ignored. On success the ids are stored under the lock
                // before the media steps, so joinMedia can repeat the same sequence later. In this
                // branch wanIp and isp refer to the fields set by onLoginWanIp, not to the local
                // of the login branch.
                if (success)
                {
                    int rootSid = rsp.rootSid;
                    int subSid = rsp.subSid;
                    synchronized(this){
                        inChannel = true;
                        sid = rootSid;
                        subsid = subSid;
                    }
                    LoginUinfo userInfo = LoginUinfo.getInstance();
                    com.duowan.mobile.utils.MediaLog.debug(this, "[call] MediaVideoImp.onJoinRes uid %d sid:%d subsid:%d",
                    		userInfo.getUid(), rootSid, subSid);
                    subscribeMediaSvcType();

                    // Key 304 is set to 1 when Hw264Config reports a recent crash and to 0
                    // otherwise. This task is queued before the prepare task, so it runs first.
                    setCommonConfig(304, Hw264Config.isRecentCrash() ? 1
							: 0);

                    int networkType = getNetworkType();
                    prepare(userInfo.getUid(), rootSid, subSid, userInfo.getCookie(), wanIp, isp, networkType);
                }
            }
            else if (eType == 39)
            {
            	ChangeFolderRes rsp = new ChangeFolderRes();
            	rsp.unmarshall(packet);
                int res = rsp.res;
                // Only result 200 switches the subchannel, and the rootSid passed is 0. Unlike
                // onChangeSubchannel, this path does not update sid, subsid or inChannel.
                if (res == 200)
                {
                    changeSubchannel(rsp.subSid, 0);
                }
            }
            else if (eType == 10014)
            {
            	TripleIdRes rsp = new TripleIdRes();
            	rsp.unmarshall(packet);
                // Switches to the subSid from the response with no result check, again passing 0
                // as the root id.
                changeSubchannel(rsp.subSid, 0);
            }
            else if (eType == 10031)
            {
            	PayloadRes rsp = new PayloadRes();
            	rsp.unmarshall(packet);
                onSessProtoPacket(rsp);
            }
        }
        else if (mType == 4)
        {
            if (eType == 4)
            {
                CodeReply reply = new CodeReply();
                reply.unmarshall(packet);
                int linkState = reply.code;
                // Only link state 2 posts the service-link-connected task; every other state is
                // just logged.
                if (linkState == 2)
                {
                	com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.onServiceLinkConnected");
                    submitTask(new ServiceLinkConnectedTask(this));
                }
                else
                {
                	com.duowan.mobile.utils.MediaLog.debug(this, "[call] onServiceLinkState %d", linkState);
                }
            }
        }
    }

    /**
     * Posts the WAN IP from the login response into the task without storing it in the wanIp
     * field.
     */
    private void onProtoLinkConnected(int wanIp)
    {
    	com.duowan.mobile.utils.MediaLog.debug(this, "[call] MediaVideoImp.onProtoLinkConnected wanIp %d", wanIp);
        submitTask(new ProtoLinkConnectedTask(this, wanIp));
    }

    public final void onSessProtoPacket(PayloadRes packet)
    {
    	// The log splits the code into its high part and its low byte. Example: code 0x1234 logs
    	// 18 (0x12) and 52 (0x34).
    	com.duowan.mobile.utils.MediaLog.debug(this, "[call] MediaVideoImp.onSessProtoPacket uri:%d %d",
    			packet.code >> 8, packet.code & 0xFF);
    	submitTask(new Signal2MediaTask(this, packet));
    }

    /**
     * Writes wanIp and isp without taking the lock, unlike sid and subsid. The task it posts
     * carries the new values as arguments.
     */
    public final void onLoginWanIp(int wanIp, int isp)
    {
    	com.duowan.mobile.utils.MediaLog.debug(this, "[call] MediaVideoImp.onLoginWanIp old wanIp %d old isp %d wanIp %d isp %d",
    			this.wanIp, this.isp, wanIp, isp);
        this.wanIp = wanIp;
        this.isp = isp;
        submitTask(new UpdateLbsWanIpTask(this, wanIp, isp));
    }

    /**
     * Records the new ids under the lock and then posts the switch with the real root id, whereas
     * the signalling paths pass 0. Note the argument order in changeSubchannel: sub id first, root
     * id second.
     */
    public final void onChangeSubchannel(int rootSid, int subSid)
    {
        synchronized (this)
        {
            inChannel = true;
            sid = rootSid;
            subsid = subSid;
        }
        com.duowan.mobile.utils.MediaLog.debug(this, "[call] MediaVideoImp.onChangeSubchannel sid:%d subsid:%d", rootSid, subSid);
        changeSubchannel(subSid, rootSid);
    }

    /**
     * Queues the prepare. The cookie array is handed to the task as given and is read later on the
     * worker.
     */
    public final void prepare(int uid, int rootSid, int subSid, byte[] cookie, int loginWanIp, int loginIsp, int networkType)
    {
    	com.duowan.mobile.utils.MediaLog.debug(this, "[call] MediaVideoImp.prepare %d %d %d %d", uid, rootSid, subSid, networkType);
        submitTask(new PrepareTask(this, uid, rootSid, subSid, cookie, loginWanIp, loginIsp, networkType));
    }

    public final void unprepare()
    {
    	com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.unprepare");
        submitTask(new UnprepareTask(this));
    }

    @Override
    public final void switchVoice(boolean enable)
    {
    	com.duowan.mobile.utils.MediaLog.debug(this, "[call] MediaVideoImp.switchVoice %b", enable);
        submitTask(new SwitchVoiceTask(this, enable));
    }

    /**
     * Takes the sub id first and the root id second, the reverse of onChangeSubchannel's
     * parameters.
     */
    private void changeSubchannel(int subSid, int rootSid)
    {
    	com.duowan.mobile.utils.MediaLog.debug(this, "[call] MediaVideoImp.channgeSubchannel %d %d", subSid, rootSid);
        submitTask(new SwitchSubChannelTask(this, subSid, rootSid));
    }

    @Override
    public final void openMic()
    {
    	com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.openMic");
        submitTask(new OpenMicTask(this));
    }

    @Override
    public final void closeMic()
    {
    	com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.closeMic");
        submitTask(new CloseMicTask(this));
    }

    @Override
    public final void queryMicState()
    {
        submitTask(new QueryMicStateTask(this));
    }

    /**
     * Runs synchronously on the caller's thread through the platform AudioManager. Both branches
     * set the same mode; only the speakerphone flag differs.
     */
    @Override
    public final void setAudioMode(boolean speakerOn)
    {
        if (!MediaVideoImp.loaded)
        {
        	com.duowan.mobile.utils.MediaLog.warn(this, "[call] library failed, MediaVideoImp.setAudioMode.");
        }
        else
        {
            AudioManager audioManager = (AudioManager)ProtoManagerImpl.getAppContext().getSystemService("audio");
            if (speakerOn)
            {
                audioManager.setMode(2);
                audioManager.setSpeakerphoneOn(true);
            }
            else
            {
                audioManager.setMode(2);
                audioManager.setSpeakerphoneOn(false);
            }
        }
    }

    /**
     * This method and switchGpuRender act directly on the session on the caller's thread. When the
     * library is not loaded or the session is null, they only log.
     */
    @Override
    public final void setGPUImageFilter(GPUImageFilter filter)
    {
        if (!MediaVideoImp.loaded)
        {
        	com.duowan.mobile.utils.MediaLog.warn(this, "[call] library failed, MediaVideoImp.addVideoView.");
        }
        else
        {
            if (channelSession == null)
            {
            	com.duowan.mobile.utils.MediaLog.warn(this, "[call] MediaVideoImp.addVideoView failed, mChannelSession is null");
            }
            else
            {
                channelSession.setGPUImageFilter(filter);
            }
            
        }
    }
    
    @Override
    public final void switchGpuRender(boolean enable)
    {
        if (!MediaVideoImp.loaded)
        {
        	com.duowan.mobile.utils.MediaLog.warn(this, "[call] library failed, MediaVideoImp.addVideoView.");
        }
        else
        {
            if (channelSession == null)
            {
            	com.duowan.mobile.utils.MediaLog.warn(this, "[call] MediaVideoImp.addVideoView failed, mChannelSession is null");
            }
            else
            {
                channelSession.switchGpuRender(enable);
            }
            
        }
    }

    /**
     * Registers the view directly on the session. The boolean result is only logged and is not
     * returned to the caller.
     */
    @Override
    public final void addVideoView(YVideoView view)
    {
        if (!MediaVideoImp.loaded)
        {
        	com.duowan.mobile.utils.MediaLog.warn(this, "[call] library failed, MediaVideoImp.addVideoView.");
        }
        else
        {
            if (channelSession == null)
            {
            	com.duowan.mobile.utils.MediaLog.warn(this, "[call] MediaVideoImp.addVideoView failed, mChannelSession is null");
            }
            else
            {
                boolean result = channelSession.addVideoView(view);
                com.duowan.mobile.utils.MediaLog.debug(this, "[call] MediaVideoImp.addVideoView result %b", result);
            }
            
        }
    }

    @Override
    public final void removeVideoView(YVideoView view)
    {
        if (!MediaVideoImp.loaded)
        {
        	com.duowan.mobile.utils.MediaLog.warn(this, "[call] library failed, MediaVideoImp.removeVideoView.");
        }
        else
        {
            if (channelSession == null)
            {
            	com.duowan.mobile.utils.MediaLog.warn(this, "[call] MediaVideoImp.removeVideoView failed, mChannelSession is null");
            }
            else
            {
                boolean result = channelSession.removeVideoView(view);
                com.duowan.mobile.utils.MediaLog.debug(this, "[call] MediaVideoImp.removeVideoView result %b", result);
            }
            
        }
    }
    
    /**
     * Dispatches on the view's reported type. GLView is cast to YGLVideoView and its
     * RenderFrameBuffer is registered; SFView is cast to YVideoView. Any other type is ignored. A
     * view whose type does not match its class throws ClassCastException at the cast.
     */
    @Override
    public final void addSpVideoView(YSpVideoView view)
    {
        if (view.getViewType() == YSpVideoView.ViewType.GLView)
        {
            addRenderFrameBuffer(((YGLVideoView) view).getRenderFrameBuffer());
        }
        else if (view.getViewType() == YSpVideoView.ViewType.SFView)
        {
            addVideoView((YVideoView) view);
        }
    }
    
    @Override
    public final void removeSpVideoView(YSpVideoView view)
    {
        if (view.getViewType() == YSpVideoView.ViewType.GLView)
        {
            removeRenderFrameBuffer(((YGLVideoView) view).getRenderFrameBuffer());
        }
        else if (view.getViewType() == YSpVideoView.ViewType.SFView)
        {
            removeVideoView((YVideoView) view);
        }
    }

    @Override
    public final void startVideo(long userGroupId, long streamId)
    {
    	// The log shows the low 32 bits of the group id and the high 32 bits of the stream id.
    	// Example: userGroupId 0x100000002 logs 2, and streamId 0x0000000500000007 logs 5.
    	com.duowan.mobile.utils.MediaLog.debug(this, "[call] MediaVideoImp.startVideo %d %d", (int)userGroupId, (int)(streamId >> 32));
        submitTask(new StartVideoTask(this, userGroupId, streamId));
    }

    @Override
    public final void stopVideo(long userGroupId, long streamId)
    {
    	com.duowan.mobile.utils.MediaLog.debug(this, "[call] MediaVideoImp.stopVideo %d %d", (int)userGroupId, (int)(streamId >> 32));
        submitTask(new StopVideoTask(this, userGroupId, streamId));
    }

    /**
     * 切换码率
     * */
    @Override
    public final void changeCodeRate(int codeRate, int appId)
    {
    	com.duowan.mobile.utils.MediaLog.debug(this, "[call] MediaVideoImp.changeCodeRate:%d appid:%d", codeRate, appId);
        submitTask(new ChangeCodeRateTask(this, codeRate, appId));
    }

    @Override
    public final void onAppBackground(boolean background)
    {
    	com.duowan.mobile.utils.MediaLog.debug(this, "[call] MediaVideoImp.onAppBackground %d", background);
        submitTask(new AppBackgroundTask(this, background));
    }

    @Override
    public final void startVideoServerRecord(int appId, String programId)
    {
    	com.duowan.mobile.utils.MediaLog.debug(this, "[call] MediaVideoImp.startVideoServerRecord appid:%d programId %s",appId, programId);
        submitTask(new StartVideoServerRecordTask(this, appId, programId));
    }

    @Override
    public final void stopVideoServerRecord(int appId)
    {
    	com.duowan.mobile.utils.MediaLog.debug(this, "[call] MediaVideoImp.stopVideoServerRecord appid:%d", appId);
        submitTask(new StopVideoServerRecordTask(this, appId));
    }

    /**
     * Repeats the join-success preparation using the stored sid and subsid, but only when in a
     * channel and the session exists and is not yet prepared. inChannel is checked under the lock,
     * while sid, subsid, wanIp and isp are read after the lock is released.
     */
    @Override
	public final void joinMedia() {
	    com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.joinMedia");
	    
	    synchronized (this) {
	        if (!inChannel)
	        {
	        	com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.joinMedia not in channel");
	            return;
	        }
        }
	    
	    if (channelSession != null) {
	        if (channelSession.isPrepared()) {
	        	com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.joinMedia is Prepared");
	        }
	        else
	        {
	            LoginUinfo userInfo = LoginUinfo.getInstance();
	            subscribeMediaSvcType();

				setCommonConfig(304, Hw264Config.isRecentCrash() ? 1
						: 0);

	            int networkType = getNetworkType();
	            prepare(userInfo.getUid(), sid, subsid, userInfo.getCookie(), wanIp, isp, networkType);
	        }
	    }
	}

    /**
     * Sends the unsubscribe request for the same service-type pair and queues unprepare. It leaves
     * inChannel, sid and subsid as they are, so a later joinMedia can prepare the same channel
     * again.
     */
    @Override
    public final void leave() {
        com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.leave");
        
        int[] svcTypes = new int[]{48, 49};
        host.getPacketHandler().sendRequest(new IntArrayPushRequest(svcTypes));
        com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.unsubscribeMediaSvcType subcribe svcType 48,49");
        
        unprepare();
    }
    
    @Override
	public final void setVideoLiveCallback(LiveLinkListener videoLiveCallback) {
	    if (channelSession != null)
	    {
	        channelSession.setVideoLiveCallback(videoLiveCallback);
	    }
	    else
	    {
	    	com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.setVideoLiveCallback mChannelSession is null");
	    }
	}

	@Override
	public final void videoLivePrepare(int videoFormat) {
	    com.duowan.mobile.utils.MediaLog.debug(this, "[call] MediaVideoImp.videoLivePrepare %d", videoFormat);
	    submitTask(new VideoLivePrepareTask(this, videoFormat));
	}

	@Override
	public final void videoLivePrepareCustom(int videoWidth,
			int videoHeight, int videoFramerate, int videoBitrate, int videoGop) {
	    com.duowan.mobile.utils.MediaLog.debug(this, "[call] MediaVideoImp.videoLivePrepare Cuctom w-h %d %d fps %d bitRate %d encode %d", videoWidth, videoHeight, videoFramerate, videoBitrate, videoGop);
	    submitTask(new VideoLivePrepareCustomTask(this, videoWidth,
				videoHeight, videoFramerate, videoBitrate, videoGop));
	}

	@Override
	public final void videoLiveClose() {
	    com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.videoLiveClose");
	    
	    submitTask(new VideoLiveCloseTask(this));
	}

	/**
	 * Queues the camera switch and returns false at once, so the return value never reflects
	 * whether the switch worked.
	 */
	@Override
	public final boolean switchCamera(int cameraId) {
	    com.duowan.mobile.utils.MediaLog.debug(this, "[call] MediaVideoImp.switchCamera %d", cameraId);
	    
	    submitTask(new SwitchCameraTask(this, cameraId));
	    
	    return false;
	}

	/**
	 * Synchronous on the caller's thread. Returns false when the library is not loaded or there is
	 * no session, otherwise the session's result.
	 */
	@Override
	public final boolean setCameraTorchMode(int mTorchMode) {
	    boolean result = false;
	    
	    if (!MediaVideoImp.loaded)
	    {
	    	com.duowan.mobile.utils.MediaLog.warn(this, "[call] library failed, MediaVideoImp.setCameraTouchMode.");
	    }
	    else
	    {
	        if (channelSession == null)
	        {
	        	com.duowan.mobile.utils.MediaLog.warn(this, "[call] MediaVideoImp.setCameraTouchMode failed, mChannelSession is null");
	        }
	        else
	        {
	            result = channelSession.setCameraTorchMode(mTorchMode);
	        }
	        
	    }
	    
	    return result;
	}

	/**
	 * Forwards the watermark buffer and its declared length to the session on the caller's thread.
	 * It returns false in the same cases as setCameraTorchMode.
	 */
	@Override
	public final boolean setVideoWaterMark(byte[] data, int dataLen,
			int watermarkType) {
		boolean result = false;
	    
	    if (!MediaVideoImp.loaded)
	    {
	    	com.duowan.mobile.utils.MediaLog.warn(this, "[call] library failed, MediaVideoImp.setVideoWaterMark.");
	    }
	    else
	    {
	        if (channelSession == null)
	        {
	        	com.duowan.mobile.utils.MediaLog.warn(this, "[call] MediaVideoImp.setVideoWaterMark failed, mChannelSession is null");
	        }
	        else
	        {
	            result = channelSession.setVideoWaterMark(data, dataLen, watermarkType);
	        }
	        
	    }
	    
	    return result;
	}

	/**
	 * Same checks as setVideoWaterMark, passing the origin offsets and the listener through to the
	 * session unchanged.
	 */
	@Override
	public final boolean setVideoWaterMarkWithOrigin(byte[] data, int pixWidth, int pixHight, int byteOffset,
			int pixOffset, WaterMarkListener listener) {
	    boolean result = false;
	    
	    if (!MediaVideoImp.loaded)
	    {
	    	com.duowan.mobile.utils.MediaLog.warn(this, "[call] library failed, MediaVideoImp.setVideoWaterMark.");
	    }
	    else
	    {
	        if (channelSession == null)
	        {
	        	com.duowan.mobile.utils.MediaLog.warn(this, "[call] MediaVideoImp.setVideoWaterMark failed, mChannelSession is null");
	        }
	        else
	        {
	            result = channelSession.setVideoWaterMarkWithOrigin(data,pixWidth,pixHight,byteOffset,pixOffset,listener);
	        }        
	    }
	    
	    return result;
	}
	
	@Override
	public final void videoLiveStart(int appId) {
	    com.duowan.mobile.utils.MediaLog.debug(this, "[call] MediaVideoImp.videoLiveStart app %d", appId);
	    
	    submitTask(new VideoLiveStartTask(this, appId));
	}

	@Override
	public final void videoLiveStop(int appId) {
	    com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.videoLiveStop");

	    submitTask(new VideoLiveStopTask(this, appId));
	}

	@Override
	public final void setFlvParam(int vid, int width, int height,
			int bitRate, String url, int streamId, int subId) {
	    com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.setFlvParam");

	    submitTask(new SetFlvParamTask(this, vid, width, height, bitRate,
				url, streamId, subId));
	}

	/**
	 * Registers the buffer directly on the session on the caller's thread, so the buffer is not
	 * queued behind pending worker tasks.
	 */
	@Override
	public final void addRenderFrameBuffer(RenderFrameBuffer buffer) {
	    boolean libraryLoaded = MediaVideoImp.loaded;
	    if (!libraryLoaded)
	    {
	    	com.duowan.mobile.utils.MediaLog.warn(this, "[call] library failed, MediaVideoImp.addRenderFrameBuffer.");
	    }
	    else
	    {
	        if (channelSession == null)
	        {
	        	com.duowan.mobile.utils.MediaLog.warn(this, "[call] MediaVideoImp.addRenderFrameBuffer failed, mChannelSession is null");
	        }
	        else
	        {
	            channelSession.addRenderFrameBuffer(buffer);
	            com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.addRenderFrameBuffer mChannelSession is null");
	        }
	        
	    }
	}

	@Override
	public final void removeRenderFrameBuffer(RenderFrameBuffer buffer) {
	    boolean libraryLoaded = MediaVideoImp.loaded;
	    if (!libraryLoaded)
	    {
	    	com.duowan.mobile.utils.MediaLog.warn(this, "[call] library failed, MediaVideoImp.removeRenderFrameBuffer.");
	    }
	    else
	    {
	        if (channelSession == null)
	        {
	        	com.duowan.mobile.utils.MediaLog.warn(this, "[call] MediaVideoImp.removeRenderFrameBuffer failed, mChannelSession is null");
	        }
	        else
	        {
	            channelSession.removeRenderFrameBuffer(buffer);
	            com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.removeRenderFrameBuffer mChannelSession is null");
	        }
	        
	    }
	}
	
	@Override
	public final void startRecorderAudio(String toCacheFile) {
	    boolean libraryLoaded = MediaVideoImp.loaded;
	    if (!libraryLoaded)
	    {
	    	com.duowan.mobile.utils.MediaLog.warn(this, "[call] library failed, MediaVideoImp.startRecorderAudio1.");
	    }
	    else
	    {
	        if (toCacheFile != null)
	        {
	            com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.startRecorderAudio fileName: " + toCacheFile);
	            recorder = new FileRecorder();
	            recorder.startRecordToFile(0, toCacheFile, (FileRecorder.IRecordLocalFileListener)null);
	            com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.startRecorderAudio ok");
	        }
	        else
	        {
	        	com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.startRecorderAudio error because fileName is null ");
	        }
	    }
	}

	@Override
	public final void startRecorderAudio(String toCacheFile,
			FileRecorder.IRecordLocalFileListener cb) {
	    boolean libraryLoaded = MediaVideoImp.loaded;
	    if (!libraryLoaded)
	    {
	    	com.duowan.mobile.utils.MediaLog.warn(this, "[call] library failed, MediaVideoImp.startRecorderAudio2.");
	    }
	    else
	    {
	        if (toCacheFile != null)
	        {
	            com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.startRecorderAudio fileName: " + toCacheFile);
	            recorder = new FileRecorder();
	            recorder.startRecordToFile(0, toCacheFile, cb);
	            com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.startRecorderAudio ok");
	        }
	        else
	        {
	        	com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.startRecorderAudio error because fileName is null ");
	        }
	    }
	}

	@Override
	public final void stopRecorderAudio(String cacheFile) {
	    boolean libraryLoaded = MediaVideoImp.loaded;
	    if (!libraryLoaded)
	    {
	    	com.duowan.mobile.utils.MediaLog.warn(this, "[call] library failed, MediaVideoImp.stopRecorderAudio.");
	    }
	    else
	    {
	        if (cacheFile != null)
	        {
	            if (recorder != null)
	            {
	            	com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.stopRecorderAudio fileName: " + cacheFile);
	                recorder.stopRecordToFile(cacheFile);
	                recorder = null;
	                com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.stopRecorderAudio ok");
	            }
	            else
	            {
	            	com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.stopRecorderAudio error because mRecorder is null ");
	            }
	        }
	        else
	        {
	        	com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.stopRecorderAudio error because fileName is null ");
	        }
	        
	    }
	}
	
	@Override
	public final void stopPlayAudio() {
	    boolean libraryLoaded = MediaVideoImp.loaded;
	    if (!libraryLoaded)
	    {
	    	com.duowan.mobile.utils.MediaLog.warn(this, "[call] library failed, MediaVideoImp.stopPlayAudio.");
	    }
	    else
	    {
	        if (player != null)
	        {
	        	com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.stopPlayAudio ");
	            player.stopPlayback();
	            com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.stopPlayAudio ok");
	        }
	        else
	        {
	        	com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.startPlayAudio error because mPlayer is null ");
	        }
	    }
	}

	@Override
	public final void startPlayAudio(String cacheFile) {
	    boolean libraryLoaded = MediaVideoImp.loaded;
	    if (!libraryLoaded)
	    {
	    	com.duowan.mobile.utils.MediaLog.warn(this, "[call] library failed, MediaVideoImp.startPlayAudio.");
	    }
	    else
	    {
	        if (cacheFile != null)
	        {
	            com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.startPlayAudio fileName: " + cacheFile);
	            player = new FilePlayer(0L);
	            player.startPlayback(cacheFile);
	            player.setChannelSessionCallback(sessionCallback);
	            com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.startPlayAudio ok");
	        }
	        else
	        {
	        	com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.startPlayAudio error because fileName is null ");
	        }
	    }
	}

	@Override
	public final void startPlayAudio(String fileName, MediaEventListener callback) {
	    boolean libraryLoaded = MediaVideoImp.loaded;
	    if (!libraryLoaded)
	    {
	    	com.duowan.mobile.utils.MediaLog.warn(this, "[call] library failed, MediaVideoImp.startPlayAudio.");
	    }
	    else
	    {
	        if (fileName != null)
	        {
	            com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.startPlayAudio fileName: " + fileName);
	            player = new FilePlayer(0L);
	            player.startPlayback(fileName);
	            player.setChannelSessionCallback(callback);
	            com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.startPlayAudio ok");
	        }
	        else
	        {
	        	com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.startPlayAudio error because fileName is null ");
	        }
	    }
	}

	@Override
	public final void setVideoConfig(int videoWidth, int videoHeight,
			int videoFrameRate) {
	    com.duowan.mobile.utils.MediaLog.debug(this, "[call] MediaVideoImp.setVideoConfig %d %d %d", videoWidth, videoHeight, videoFrameRate);
	    submitTask(new SetVideoConfigTask(this, videoWidth, videoHeight, videoFrameRate));
	}

	@Override
	public final void setAudioConfig(int sampleRate, int channels) {
	    com.duowan.mobile.utils.MediaLog.debug(this, "[call] MediaVideoImp.setAudioConfig %d %d", sampleRate, channels);
	    submitTask(new SetAudioConfigTask(this, sampleRate, channels));
	}

	@Override
	public final void setCommonConfig(int key, int value) {
	    com.duowan.mobile.utils.MediaLog.debug(this, "[call] MediaVideoImp.setCommonConfig %d %d", key, value);
	    submitTask(new SetCommonConfigTask(this, key, value));
	}

	@Override
	public final int getCommonConfig(int key) {
	    int result;
	    boolean libraryLoaded = MediaVideoImp.loaded;
	    if (!libraryLoaded)
	    {
	    	com.duowan.mobile.utils.MediaLog.warn(this, "library failed, MediaVideoImp.getCommonConfig.");
	        result = -1;
	    }
	    else
	    {
	        if (channelSession != null)
	        {
	            result = channelSession.getCommonConfig(key);
	        }
	        else
	        {
	        	com.duowan.mobile.utils.MediaLog.info(this, "[call] MediaVideoImp.getCommonConfig mChannelSession is null");
	            result = -1;
	        }
	        
	    }
	    
	    return result;
	}

	@Override
	public final void onNetworkStateChange(int state) {
	    com.duowan.mobile.utils.MediaLog.debug(this, "[call] MediaVideoImp.onNetworkStateChange %d", state);
	    submitTask(new NetworkStateChangeTask(this, state));
	}

	@Override
	public final void notifyPlayStatus(long startTime, long playedCount, int status) {
		submitTask(new NotifyPlayStatusTask(this,startTime,playedCount,status));
	}
	
	@Override
	public final void setChannelSessionCallback(MediaEventListener callback) {
		submitTask(new SetChannelSessionCallbackTask(this,callback));
	}

	// 1 = mobile, 0 = wifi, 127 = other, 2 = no network available
	public final int getNetworkType()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)ProtoManagerImpl.getAppContext().getSystemService("connectivity");
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        int result = 0;
        if (activeNetInfo != null && activeNetInfo.isAvailable())
        {
            int type = activeNetInfo.getType();
            if (type == 0){
                result = 1;
            } else if (type == 1){ 
                result = 0;
            } else {
            	result = 127;
            }
        }
        else
        {
        	result = 2;
        }
        return result;
    }
	
    /**
     * Returns null when there is no context or WifiManager. Any exception is logged at debug level
     * and also yields null, so callers must handle null rather than catch anything.
     */
    public final WifiInfo getWifiInfo() {
        try {
            android.net.wifi.WifiInfo wifiInfo = null;
            Context ctx = ProtoManagerImpl.getAppContext();
            if (ctx != null) {
                WifiManager wifiManager = (WifiManager) ctx
                        .getSystemService("wifi");
                if (wifiManager != null) {
                    wifiInfo = wifiManager.getConnectionInfo();
                }
            }
            return wifiInfo;

        } catch (Exception e) {
            com.duowan.mobile.utils.MediaLog.debug(this,
                    "[call] getWifiInfo exception %s", e.getMessage());
            return null;
        }
    }
    
    @Override
	public final void startEncodedVideoLive(int videoParam, int audioParam) {
	    submitTask(new StartEncodedVideoLiveTask(this, videoParam,
				audioParam));
	}
    
	@Override
	public final void stopEncodedVideoLive(int status) {
	    submitTask(new StopEncodedVideoLiveTask(this, status));
	}

	@Override
	public final void pushEncodedVideoData(
			PacketBuffer packet) {
		submitTask(new PushEncodedVideoDataTask(this, packet));
	}
	
	@Override
	public final void startEncodedAudioLive(int audioParam, int audioSampleRate) {
	    submitTask(new EncodedAudioLiveStartTask(this, audioParam,
				audioSampleRate));
	}

	@Override
	public final void stopEncodedAudioLive() {
	    submitTask(new StopEncodedAudioLiveTask(this));		
	}

	@Override
	public final void pushEncodedAudioData(byte[] encodedAudioData,
			int offset, int length, int streamType) {
		submitTask(new PushEncodedAudioTask(this,encodedAudioData,offset,length,streamType));
	}
	
	@Override
	public final void pushPcmAudioData(byte[] encodedAudioData,
			int offset, int length, int streamType) {
		submitTask(new PushPcmAudioTask(this,encodedAudioData,offset,length,streamType));		
	}

	@Override
	public final void PushOuterAudioData(byte[] data,int offset,int size, int samplerate) {
		if (channelSession != null) {
    		channelSession.PushOuterAudioData(data, offset, size, samplerate);
    	}
	}
	
	@Override
	public final int getTickCount() {
	    return channelSession.getTickCount();
	}
	
	@Override
	public final int getActuallyBitrate() {
		return channelSession.getActuallyBitrate();
	}
	
	@Override
	public final int getActuallyFps() {
		return channelSession.getActuallyFps();
	}

	@Override
	public final void setExtraMetaData(final Map metaData) {
	    com.duowan.mobile.utils.MediaLog.debug(this, "[call] MediaVideoImp::setExtraMetaData %d ", metaData.size());
	    
	    submitTask(new SetExtraMetaDataTask(this,metaData));
	}

	@Override
	public final void setExtraAnchorBroadcastData(Map anchorMetaData, Map extraMetaData) {
	    if (anchorMetaData == null)
	    {
	        anchorMetaData = new HashMap();
	    }
	    
	    if (extraMetaData == null)
	    {
	        extraMetaData = new HashMap();
	    }
	    
	    com.duowan.mobile.utils.MediaLog.debug(this, "[call] MediaVideoImp::setExtraAnchorBroadcastData %d %d", anchorMetaData.size(), extraMetaData.size());
	    submitTask(new SetExtraAnchorBroadcastDataTask(this, anchorMetaData, extraMetaData));
	}

}
