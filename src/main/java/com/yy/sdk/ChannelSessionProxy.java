/*
 * Connects the app's channel, login and audio callbacks to the media service and carries media
 * events back to the app's models. Callback methods registered through CallbackCenter cast the
 * service to MediaVideoImp and forward prepare, mic, video, audio and config requests. Media
 * events arrive in onMediaEvent as an integer code plus a byte buffer. Each handler unmarshalls
 * the buffer into a ReportProtocol report and either reports statistics at once or posts a
 * Runnable to the main Handler that calls ChannelModel. Static fields hold the singleton, context,
 * two video view slots and the current play and record paths. setChannelSessionContext must run
 * before onInitMediaInterface does anything.
 */
package com.yy.sdk;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.c.stats.Hw264Config;
import com.c.stats.MediaEventListener;
import com.c.stats.MediaVideoImp;
import com.c.stats.ReportProtocol;
import com.c.stats.StatsModels;
import com.duowan.mobile.media.FileRecorder;
import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.mediaproxy.PlayNotify;
import com.duowan.mobile.mediaproxy.YSpVideoView;
import com.duowan.mobile.utils.LogUtil;
import com.yy.base.core.notification.CallbackCenter;
import com.yy.sdk.callback.AppCallback;
import com.yy.sdk.callback.ChannelCallback;
import com.yy.sdk.callback.LoginCallback;
import com.bratevik.api.Messages;
import com.bratevik.api.Records;
import com.bratevik.api.YySdk;

import java.util.List;

/**
 * Implements the media event, file recorder and four callback interfaces, so one object serves as
 * the CallbackCenter handler, the init listener and the audio play and record listener.
 */
public class ChannelSessionProxy implements MediaEventListener,
		FileRecorder.IRecordLocalFileListener, AppCallback.MediaInterfaceProxy,
		ChannelCallback.AudioPushing, ChannelCallback.ChannelSessionProxy,
		LoginCallback.WanIpInfo
{
	/**
	 * Stored by setChannelSessionContext; while it is null, onInitMediaInterface does nothing.
	 */
	private static Context mContext = null;
	/**
	 * Several calls pass this static rather than this, including addHandler, init, startPlayAudio
	 * and startRecorderAudio. If getInstance() has not yet run, they pass null.
	 */
	private static ChannelSessionProxy mSessionProxy = null;
	/**
	 * Bound to the main looper, so every Runnable posted here runs on the UI thread, whichever
	 * thread delivered the media event.
	 */
	private static final Handler gMainHandler = new Handler(
			Looper.getMainLooper());
	/**
	 * A single message handler shared by every instance, attached to the media service in
	 * setChannelSessionContext.
	 */
	private static final MediaMsgHandler gMediaMsgHandler = new MediaMsgHandler();

	/**
	 * Probe format for checkCanUseAudioRecord: 44.1 kHz, mono, 16-bit PCM.
	 */
	private static final int SAMPLE_RATE = 44100;
	private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
	private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
	/**
	 * The probe buffer size is FRAMES_PER_BUFFER * SAMPLES_PER_FRAME = 24 * 1024 = 24576 bytes.
	 */
	private static final int FRAMES_PER_BUFFER = 24;
	private static final int SAMPLES_PER_FRAME = 1024;

	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static ChannelSessionProxy getInstance()
	{
		if (mSessionProxy == null)
			mSessionProxy = new ChannelSessionProxy();
		return mSessionProxy;
	}

	public Handler getMainHandler()
	{
		return gMainHandler;
	}

	/**
	 * Calling again with the same context returns early, so the registrations and the media
	 * shutdown happen once per distinct context.
	 */
	public void setChannelSessionContext(Context ctx)
	{
		if (mContext == ctx)
			return;
		mContext = ctx;
		// Registers the four callback interfaces this class implements, then adds the singleton as
		// their handler.
		CallbackCenter.INSTANCE.registerCallback(AppCallback.MediaInterfaceProxy.class);
		CallbackCenter.INSTANCE.registerCallback(ChannelCallback.ChannelSessionProxy.class);
		CallbackCenter.INSTANCE.registerCallback(LoginCallback.WanIpInfo.class);
		CallbackCenter.INSTANCE.registerCallback(ChannelCallback.AudioPushing.class);
		CallbackCenter.INSTANCE.addHandler(mSessionProxy);

		YySdk.getInstance().shutdownMedia();
		((MediaVideoImp) YySdk.getInstance().getMediaService())
				.addMsgHandler(gMediaMsgHandler);
	}

	/**
	 * Two view slots. The first view added becomes main and gets mainVideoListener; the next
	 * distinct view becomes deputy.
	 */
	private static YSpVideoView mainVideoView = null;
	private static YSpVideoView deputyVideoView = null;
	private static VideoPlayListener mainVideoListener = new VideoPlayListener();

	/**
	 * Called by onInitMediaInterface right after the SDK init.
	 */
	public void configHw264Once()
	{
		Hw264Config.applyConfig();
	}

	/**
	 * Writes 1 to common config 302 unless Hw264Config reports a recent crash, in which case it
	 * writes 0.
	 */
	public void checkVideoDecodeConfig()
	{
		boolean hwDec = !Hw264Config.isRecentCrash();
		((MediaVideoImp) YySdk.getInstance().getMediaService())
				.setCommonConfig(302, hwDec ? 1 : 0);
	}

	/**
	 * A view already in either slot is not reassigned, and a view that fits no slot is still
	 * passed to addSpVideoView. For example, with main = A and deputy empty, adding A again fills
	 * no slot, yet A is added to the media service again.
	 */
	public void addChannelSessionVideoView(YSpVideoView svv)
	{
		if (svv != null)
		{
			if (mainVideoView == null && deputyVideoView != svv)
			{
				mainVideoView = svv;
				mainVideoView.setPlayListner(mainVideoListener);
			} else if (deputyVideoView == null && mainVideoView != svv)
			{
				deputyVideoView = svv;
			}
			YySdk.getInstance().getMediaService().addSpVideoView(svv);
		}
	}

	/**
	 * Only a view held in a slot is removed from the media service; an unknown view returns early.
	 * For the main slot, the play listener is detached before the slot is cleared.
	 */
	public void removeChannelSessionVideoView(YSpVideoView svv)
	{
		if (svv != null)
		{
			if (mainVideoView == svv)
			{
				mainVideoView.setPlayListner(null);
				mainVideoView = null;
			} else if (deputyVideoView == svv)
			{
				deputyVideoView = null;
			} else
			{
				return;
			}
			YySdk.getInstance().getMediaService().removeSpVideoView(svv);
		}
	}

	/**
	 * Ignores both arguments and always returns -1.
	 */
	public int adjustSystemVolProxy(boolean up, boolean showUi)
	{
		return -1;
	}

	/**
	 * Probes the microphone by starting a real AudioRecord and checking whether it entered the
	 * recording state. An exception returns the flag as set so far. That is false if the
	 * constructor or startRecording throws, and the checked result if stop or release throws.
	 */
	public boolean checkCanUseAudioRecord()
	{
		boolean flag = false;

		try
		{
			AudioRecord audioRecord = new AudioRecord(
					MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
					CHANNEL_CONFIG, AUDIO_FORMAT, FRAMES_PER_BUFFER
							* SAMPLES_PER_FRAME);
			audioRecord.startRecording();
			flag = (AudioRecord.RECORDSTATE_RECORDING == audioRecord
					.getRecordingState());
			audioRecord.stop();
			audioRecord.release();

			return flag;
		} catch (Exception e)
		{
			return flag;
		}
	}

	@Override
	public void onInitMediaInterface()
	{
		if (mContext != null)
		{
			// Init data is packed into a MediaRecord: thumbnail and content hold the app name and
			// version, and preview holds the log root path encoded with the platform default
			// charset.
			Records.MediaRecord initInfo = new Records.MediaRecord();
			initInfo.thumbnail = AppModel.getAppName();
			initInfo.content = AppModel.getAppVersion();
			initInfo.type = 1;
			initInfo.preview = SdkAppender.getLogRootDir().getBytes();
			// Passes the static singleton, not this, as the third argument.
			YySdk.getInstance().init(mContext, initInfo, mSessionProxy);

			getInstance().configHw264Once();
		}
	}

	@Override
	public void onDeInitMediaInterface()
	{
		// Only tears down the SDK; the CallbackCenter registrations made in
		// setChannelSessionContext stay in place.
		YySdk.getInstance().destroy();
	}

	/**
	 * Wraps the signal packet in a PayloadRes. The long code is narrowed to int, so a value such
	 * as 3000000000 becomes -1294967296.
	 */
	@Override
	public void onSignal2MediaProxy(long code, byte[] payload)
	{
		MediaVideoImp imp = (MediaVideoImp) YySdk.getInstance()
				.getMediaService();
		Messages.PayloadRes res = new Messages.PayloadRes();
		res.code = (int) code;
		res.payload = payload;
		imp.onSessProtoPacket(res);
	}

	/**
	 * The media call takes sessionId first and subSessionId second, the reverse of this method's
	 * parameters; both are narrowed to int.
	 */
	@Override
	public void onChangeSubChannelProxy(long subSessionId, long sessionId)
	{
		((MediaVideoImp) YySdk.getInstance().getMediaService())
				.onChangeSubchannel((int) sessionId, (int) subSessionId);
	}

	/**
	 * Before prepare, this subscribes the media service types, sets config 304 to 1 on a recent
	 * crash (else 0), and forces 302 to 0. The ids, wan ip and isp are all narrowed to int.
	 */
	@Override
	public void onPrepareProxy(long sessionUid, long sessionId,
			long subSessionId, byte[] cookie)
	{
		MediaVideoImp mimp = (MediaVideoImp) YySdk.getInstance()
				.getMediaService();
		mimp.subscribeMediaSvcType();
		mimp.setCommonConfig(304, Hw264Config.isRecentCrash() ? 1 : 0);
		// Of the shown methods, checkVideoDecodeConfig is the one that can set 302 back to 1.
		mimp.setCommonConfig(302, 0);
		int netMode = mimp.getNetworkType();
		mimp.prepare((int) sessionUid, (int) sessionId, (int) subSessionId,
				cookie, (int) LoginModel.wanIp(), (int) LoginModel.isp(),
				netMode);
	}

	@Override
	public void onUnPrepareProxy()
	{
		((MediaVideoImp) YySdk.getInstance().getMediaService()).unprepare();
	}

	@Override
	public void onOpenMicProxy()
	{
		((MediaVideoImp) YySdk.getInstance().getMediaService()).openMic();
	}

	@Override
	public void onCloseMicProxy()
	{
		((MediaVideoImp) YySdk.getInstance().getMediaService()).closeMic();
	}

	/**
	 * Unprepares the channel session directly, not through the media service's unprepare as
	 * onUnPrepareProxy does; onResumeProxy prepares the same session again.
	 */
	@Override
	public void onPauseProxy()
	{
		((MediaVideoImp) YySdk.getInstance().getMediaService())
				.getChannelSession().Unprepare();
	}

	@Override
	public void onResumeProxy()
	{
		// Returns without preparing while ChannelModel reports 0 for either id.
		long sessionId = ChannelModel.sid();
		long subSessionId = ChannelModel.subSid();
		if (sessionId == 0L || subSessionId == 0L)
		{
			return;
		}
		MediaVideoImp mediaVideoImp = ((MediaVideoImp) YySdk.getInstance()
				.getMediaService());
		ChannelSession session = mediaVideoImp.getChannelSession();
		int netType = mediaVideoImp.getNetworkType();
		long wanIp = LoginModel.wanIp();
		long isp = LoginModel.isp();
		// The uid and cookie come from SelfInfoModel, because the values given to onPrepareProxy
		// are not stored in this class.
		session.prepare((int) SelfInfoModel.uid(), (int) sessionId,
				(int) subSessionId, SelfInfoModel.cookieBytes(), (int) wanIp,
				(int) isp, netType);
	}

	/**
	 * Closes every stream ChannelModel currently lists; onVideoResumeProxy reopens the list as it
	 * stands then.
	 */
	@Override
	public void onVideoPauseProxy()
	{
		pauseSubscribeVideo();
	}

	@Override
	public void onVideoResumeProxy()
	{
		resumeSubscribeVideo();
	}

	@Override
	public void onSwitchMediaVoiceProxy(boolean on)
	{
		((MediaVideoImp) YySdk.getInstance().getMediaService())
				.switchVoice(on);
	}

	/**
	 * Sets the loudspeaker state on the calling thread, then posts ChannelSessionProxy$1 to the
	 * main thread.
	 */
	@Override
	public void onSetAudioModeProxy(boolean handfree)
	{
		((MediaVideoImp) YySdk.getInstance().getMediaService())
				.getChannelSession().setLoudspeakerStatus(handfree);
		gMainHandler.post(new ChannelSessionProxy$1(this));
	}

	/**
	 * The media call takes streamId before userGroupId; onCloseVideoProxy uses the same order.
	 */
	@Override
	public void onOpenVideoProxy(long userGroupId, long streamId)
	{
		MediaVideoImp videoImp = (MediaVideoImp) YySdk.getInstance()
				.getMediaService();
		videoImp.startVideo(streamId, userGroupId);
	}

	@Override
	public void onCloseVideoProxy(long userGroupId, long streamId)
	{
		MediaVideoImp videoImp = (MediaVideoImp) YySdk.getInstance()
				.getMediaService();
		videoImp.stopVideo(streamId, userGroupId);
	}

	@Override
	public void onSwitchNotifyPictureData(boolean on)
	{
	}


	@Override
	public void onReleasePictureData(long buffer)
	{
	}

	/**
	 * Forwards the buffer value as audio config 101, narrowed to int.
	 */
	@Override
	public void onUpdateAuidoMinBuffer(long buffer)
	{
		((MediaVideoImp) YySdk.getInstance().getMediaService())
				.setAudioConfig(101, (int) buffer);
	}

	@Override
	public void onSetApplicationType(long type)
	{
		((MediaVideoImp) YySdk.getInstance().getMediaService())
				.setCommonConfig(305, (int) type);
	}

	/**
	 * true maps to 1 and false to 0 for common config 307.
	 */
	@Override
	public void onSetLowLateNcyMode(boolean on)
	{
		((MediaVideoImp) YySdk.getInstance().getMediaService())
				.setCommonConfig(307, on ? 1
						: 0);
	}

	/**
	 * Both values are narrowed to int before reaching the media service, as in onPrepareProxy.
	 */
	@Override
	public void onWanIpInfo(long wanIp, long isp)
	{
		MediaVideoImp videoImp = (MediaVideoImp) YySdk.getInstance()
				.getMediaService();
		videoImp.onLoginWanIp((int) wanIp, (int) isp);
	}

	/**
	 * Like the two checks below, this returns false when the media service has no channel session
	 * yet.
	 */
	public static boolean isMediaVoiceEnabledProxy()
	{
		ChannelSession ss = ((MediaVideoImp) YySdk.getInstance()
				.getMediaService()).getChannelSession();
		if (ss != null)
		{
			return ss.isChannelVoiceEnabled();
		}
		return false;
	}

	public static boolean isMicOpenedProxy()
	{
		ChannelSession ss = ((MediaVideoImp) YySdk.getInstance()
				.getMediaService()).getChannelSession();
		if (ss != null)
		{
			return ss.isMicphoneOpened();
		}
		return false;
	}

	public static boolean isHandsfreeProxy()
	{
		ChannelSession ss = ((MediaVideoImp) YySdk.getInstance()
				.getMediaService()).getChannelSession();
		if (ss != null)
		{
			return ss.getLoudspeakerStatus();
		}
		return false;
	}

	/**
	 * A non-null value marks a playback or recording this class started. The stop, finish, record
	 * event and error callbacks reset it to null.
	 */
	public static String playFromFile = null;
	public static String recorderToFile = null;

	/**
	 * Stops any current playback first, which reports onAudioPlayerStopped for the old path. For
	 * example, while "a" plays, a call with "b" stops "a", reports it stopped, starts "b" and
	 * stores "b".
	 */
	public static void startPlayAudioProxy(String fileName)
	{
		if (playFromFile != null)
			stopPlayAudioProxy();
		((MediaVideoImp) YySdk.getInstance().getMediaService())
				.startPlayAudio(fileName, mSessionProxy);
		playFromFile = fileName;
	}

	/**
	 * Does nothing when playFromFile is null, so a second call sends no duplicate stop report.
	 */
	public static void stopPlayAudioProxy()
	{
		if (playFromFile != null)
		{
			((MediaVideoImp) YySdk.getInstance().getMediaService())
					.stopPlayAudio();
			AudioProxy.onAudioPlayerStopped(playFromFile);
			playFromFile = null;
		}
	}

	/**
	 * Unlike playback, a recording already running is not stopped first; the stored path is simply
	 * overwritten.
	 */
	public static void startRecorderAudioProxy(String fileName)
	{
		((MediaVideoImp) YySdk.getInstance().getMediaService())
				.startRecorderAudio(fileName, mSessionProxy);
		recorderToFile = fileName;
	}

	/**
	 * Leaves recorderToFile set; it is cleared when onRecordEvent or onError reports the stop.
	 */
	public static void stopRecorderAudioProxy()
	{
		if (recorderToFile != null)
		{
			((MediaVideoImp) YySdk.getInstance().getMediaService())
					.stopRecorderAudio(recorderToFile);
		}
	}

	/**
	 * Reports finished, not stopped, for the current path. If playFromFile is already null, null
	 * is passed on.
	 */
	@Override
	public void onPlayFinished()
	{
		AudioProxy.onAudioPlayerFinished(playFromFile);
		playFromFile = null;
	}

	/**
	 * Dispatches by event code. Statistics codes 120 to 126 and code 119 are handled on the
	 * calling thread, and the other handled codes post work to the main thread.
	 */
	@Override
	public void onMediaEvent(int evt, byte[] data)
	{
		switch (evt)
		{
			case 120:
				onSdkStaticVideoQuality(data);
				break;
			case 121:
				onSdkStaticAudioQuality(data);
				break;
			case 122:
				onSdkStaticFirstPlayQuality(data);
				break;
			case 123:
				onSdkStaticFirstVideoPlayQuality(data);
				break;
			case 124:
				onSdkStaticAudioUploadQuality(data);
				break;
			case 125:
				onSdkStaticVideoUploadQuality(data);
				break;
			case 126:
				onSdkStatic5minKpiQuality(data);
				break;

			// Handled on the calling thread, like the statistics codes above.
			case 119:
				onSdkVideoCodeRateLevelSuggest(data);
				break;

			case 113:
				onSdkMediaToSignal(data);
				break;

			case 105:
				onSdkAudioStreamStarted(data);
				break;
			case 106:
				onSdkAudioStreamStopped(data);
				break;
			case 100:
				onSdkVideoMetaData(data);
				break;
			case 104:
				onSdkAudioLinkStatus(data);
				break;
			case 107:
				onSdkAudioVolume(data);
				break;
			case 108:
				onSdkVideoLinkStatus(data);
				break;
			case 109:
				onSdkVideoStreamArrived(data);
				break;
			case 110:
				onSdkVideoStreamClosed(data);
				break;
			case 118:
				onSdkVideoStreamStarted(data);
				break;
			case 200:
				onSdkAudioCaptureError(data);
				break;
			case 201:
				onSdkAudioRenderError(data);
				break;
			// These codes are accepted with no action, so they do not reach the default log line.
			case 101:
			case 102:
			case 103:
			case 111:
			case 112:
			case 114:
			case 115:
			case 116:
			case 117:
				break;
			default:
				LogUtil.info(this,
						"[callBack] bug! no handler for mediaevent %d", evt);
				break;
		}
	}

	/**
	 * Each event gets its own report, stored here on the main thread just before the posted
	 * runnable reads it.
	 */
	ReportProtocol.UidReport audioStreamStartedEvt = new ReportProtocol.UidReport();

	/**
	 * Runs audioStreamStartedRunnable directly inside the posted Runnable instead of posting it
	 * again, so it runs right after the field is assigned.
	 */
	private void onSdkAudioStreamStarted(byte[] evt)
	{
		final ReportProtocol.UidReport startedEvt = new ReportProtocol.UidReport();
		startedEvt.unmarshall(evt);
		gMainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				audioStreamStartedEvt = startedEvt;
				audioStreamStartedRunnable.run();
			}
		});
	}

	private Runnable audioStreamStartedRunnable = new ChannelSessionProxy$2(this);

	ReportProtocol.UidStatusReport audioStreamStoppedEvt = new ReportProtocol.UidStatusReport();

	/**
	 * Reuses one shared report and one Runnable for every stop event instead of allocating per
	 * event as the started path does.
	 */
	private void onSdkAudioStreamStopped(byte[] evt)
	{
		audioStreamStoppedEvt.unmarshall(evt);
		gMainHandler.post(audioStreamStoppedRunnable);
	}

	private Runnable audioStreamStoppedRunnable = new ChannelSessionProxy$3(this);

	/**
	 * Allocates per event, so each posted ChannelSessionProxy$4 keeps its own report.
	 */
	private void onSdkVideoMetaData(byte[] evt)
	{
		final ReportProtocol.StreamRateReport metaEvt = new ReportProtocol.StreamRateReport();
		metaEvt.unmarshall(evt);
		gMainHandler.post(new ChannelSessionProxy$4(this, metaEvt));
	}

	/**
	 * The posted ChannelSessionProxy$5 decides connected or disconnected from logined when it runs
	 * on the main thread.
	 */
	private void onSdkAudioLinkStatus(byte[] evt)
	{
		final ReportProtocol.LoginStatusReport audioLinkEvt = new ReportProtocol.LoginStatusReport();
		audioLinkEvt.unmarshall(evt);
		gMainHandler.post(new ChannelSessionProxy$5(this, audioLinkEvt));
	}

	/**
	 * Shared: refilled per event and read later on the main thread.
	 */
	ReportProtocol.VolumeReport audioVolumeEvt = new ReportProtocol.VolumeReport();

	/**
	 * Volume events reuse one report and the single audioVolumeRunnable rather than allocating per
	 * event.
	 */
	private void onSdkAudioVolume(byte[] evt)
	{
		audioVolumeEvt.unmarshall(evt);
		gMainHandler.post(audioVolumeRunnable);
	}

	private Runnable audioVolumeRunnable = new ChannelSessionProxy$6(this);

	/**
	 * A fresh LoginReport per event; ChannelSessionProxy$7 maps logined 0 to disconnected and
	 * anything else to connected.
	 */
	private void onSdkVideoLinkStatus(byte[] evt)
	{
		final ReportProtocol.LoginReport linkEvt = new ReportProtocol.LoginReport();
		linkEvt.unmarshall(evt);

		gMainHandler.post(new ChannelSessionProxy$7(this, linkEvt));
	}

	/**
	 * Each arrival gets its own report, carried by a new ChannelSessionProxy$8.
	 */
	private void onSdkVideoStreamArrived(byte[] evt)
	{
		final ReportProtocol.PublishStreamReport arrivedEvt = new ReportProtocol.PublishStreamReport();
		arrivedEvt.unmarshall(evt);

		gMainHandler.post(new ChannelSessionProxy$8(this, arrivedEvt));
	}

	/**
	 * Each close gets its own report, carried by a new ChannelSessionProxy$9.
	 */
	private void onSdkVideoStreamClosed(byte[] evt)
	{
		final ReportProtocol.UserGroupStreamReq closedEvt = new ReportProtocol.UserGroupStreamReq();
		closedEvt.unmarshall(evt);

		gMainHandler.post(new ChannelSessionProxy$9(this, closedEvt));
	}

	/**
	 * Each start gets its own report, carried by a new ChannelSessionProxy$10.
	 */
	private void onSdkVideoStreamStarted(byte[] evt)
	{
		final ReportProtocol.GroupStreamReq startedEvt = new ReportProtocol.GroupStreamReq();
		startedEvt.unmarshall(evt);

		gMainHandler.post(new ChannelSessionProxy$10(this, startedEvt));
	}

	private void onSdkNotifyPictureData(byte[] evt)
	{
	}

	/**
	 * Runs on the calling thread and posts nothing. Five report fields are copied into
	 * FiveFieldStats and sent to the media service as message 112.
	 */
	private void onSdkVideoCodeRateLevelSuggest(byte[] evt)
	{
		final ReportProtocol.RecvRangeReport rangeEvt = new ReportProtocol.RecvRangeReport();
		rangeEvt.unmarshall(evt);
		LogUtil.info(this,
				"[callBack] onVideoCodeRateLevelSuggest %s", rangeEvt.toString());

		StatsModels.FiveFieldStats fields = new StatsModels.FiveFieldStats(
				rangeEvt.appId, rangeEvt.recvNum, rangeEvt.recvRange,
				rangeEvt.rtt, rangeEvt.result);

		((MediaVideoImp) YySdk.getInstance().getMediaService())
				.sendMessage(112, fields);
	}

	/**
	 * Reused for every code 120 event; it is reported through getHelper() and then logged, both on
	 * the calling thread.
	 */
	private ReportProtocol.StreamGroupReport staticVideoQualityEvt = new ReportProtocol.StreamGroupReport();

	private void onSdkStaticVideoQuality(byte[] evt)
	{
		staticVideoQualityEvt.unmarshall(evt);
		((MediaVideoImp) YySdk.getInstance().getMediaService())
				.getHelper().reportVideoQuality(staticVideoQualityEvt);
		LogUtil.info(this,
				"[callBack] onStaticVideoQuality %s", staticVideoQualityEvt.toString());
	}

	/**
	 * Reused for every code 121 event, the same way staticVideoQualityEvt is for 120.
	 */
	private ReportProtocol.UidVecStaticsReport staticAudioQualityEvt = new ReportProtocol.UidVecStaticsReport();

	private void onSdkStaticAudioQuality(byte[] evt)
	{
		staticAudioQualityEvt.unmarshall(evt);
		((MediaVideoImp) YySdk.getInstance().getMediaService())
				.getHelper().reportAudioQuality(staticAudioQualityEvt);
		LogUtil.info(this,
				"[callBack] onStaticAudioQuality %s", staticAudioQualityEvt.toString());
	}

	/**
	 * Unlike 120 and 121, codes 122 to 126 allocate a fresh report per event. Each report is
	 * passed to getHelper() and then logged.
	 */
	private void onSdkStaticFirstPlayQuality(byte[] evt)
	{
		ReportProtocol.MediaStaticsReport staticEvt = new ReportProtocol.MediaStaticsReport();
		staticEvt.unmarshall(evt);
		((MediaVideoImp) YySdk.getInstance().getMediaService())
				.getHelper().reportFirstAudioPlay(staticEvt);
		LogUtil.info(this,
				"[callBack] onStaticFirstPlayQuality %s", staticEvt.toString());
	}

	private void onSdkStaticFirstVideoPlayQuality(byte[] evt)
	{
		ReportProtocol.BaseStaticsReport staticEvt = new ReportProtocol.BaseStaticsReport();
		staticEvt.unmarshall(evt);
		((MediaVideoImp) YySdk.getInstance().getMediaService())
				.getHelper().reportFirstVideoPlay(staticEvt);
		LogUtil.info(this,
				"[callBack] onStaticFirstVideoPlayQuality %s", staticEvt.toString());
	}

	private void onSdkStaticAudioUploadQuality(byte[] evt)
	{
		ReportProtocol.UploadStaticsReport staticEvt = new ReportProtocol.UploadStaticsReport();
		staticEvt.unmarshall(evt);
		((MediaVideoImp) YySdk.getInstance().getMediaService())
				.getHelper().reportAudioUpload(staticEvt);
		LogUtil.info(this,
				"[callBack] onStaticAudioUploadQuality %s", staticEvt.toString());
	}

	private void onSdkStaticVideoUploadQuality(byte[] evt)
	{
		ReportProtocol.P2pStreamReport staticEvt = new ReportProtocol.P2pStreamReport();
		staticEvt.unmarshall(evt);
		((MediaVideoImp) YySdk.getInstance().getMediaService())
				.getHelper().reportVideoUpload(staticEvt);
		LogUtil.info(this,
				"[callBack] onStaticVideoUploadQuality %s", staticEvt.toString());
	}

	private void onSdkStatic5minKpiQuality(byte[] evt)
	{
		ReportProtocol.AudioStaticsReport staticEvt = new ReportProtocol.AudioStaticsReport();
		staticEvt.unmarshall(evt);
		((MediaVideoImp) YySdk.getInstance().getMediaService())
				.getHelper().reportFiveMinKpi(staticEvt);
		LogUtil.info(this,
				"[callBack] onStatic5minKpiQuality %s", staticEvt.toString());
	}

	/**
	 * Passes the raw buffer on; ChannelSessionProxy$11 unmarshalls it on the main thread, not
	 * here.
	 */
	private void onSdkMediaToSignal(final byte[] evt)
	{
		gMainHandler.post(new ChannelSessionProxy$11(this, evt));

	}

	/**
	 * The buffer is not read; only the fact of the event is posted.
	 */
	private void onSdkAudioCaptureError(final byte[] evt)
	{
		gMainHandler.post(new ChannelSessionProxy$12(this));
	}

	/**
	 * As with capture errors, the buffer is ignored.
	 */
	private void onSdkAudioRenderError(final byte[] evt)
	{
		gMainHandler.post(new ChannelSessionProxy$13(this));
	}

	/**
	 * Reports recorder progress with 0 as the first argument and the volume as the second.
	 */
	@Override
	public void onVolumeUpdate(int volume)
	{
		AudioProxy.onAudioRecorderProgressRecorded(0, volume);
	}

	/**
	 * Any code other than 1 reports the current recording stopped and clears the path, while code
	 * 1 leaves it in place. A repeat call finds the path null and reports nothing.
	 */
	@Override
	public void onRecordEvent(int what, int arg1, int arg2, String arg3)
	{
		if (what != 1)
		{
			if (recorderToFile != null)
			{
				AudioProxy.onAudioRecorderStopped(recorderToFile);
				recorderToFile = null;
			}
		}
	}

	/**
	 * Any error code is treated the same way as a non-1 record event.
	 */
	@Override
	public void onError(int error)
	{
		if (recorderToFile != null)
		{
			AudioProxy.onAudioRecorderStopped(recorderToFile);
			recorderToFile = null;
		}
	}

	/**
	 * Reopens every stream listed by ChannelModel.videoStreams() through ChannelModel.openVideo;
	 * an empty list does nothing.
	 */
	private void resumeSubscribeVideo()
	{
		YySdk.getInstance().getMediaService();
		List<TypeInfo.VideoStream> list = ChannelModel.videoStreams();
		for (int i = 0; i < list.size(); i++)
		{
			TypeInfo.VideoStream stream = list.get(i);
			ChannelModel.openVideo(stream.streamId, stream.userGroupId);
		}
	}

	/**
	 * Mirror of resumeSubscribeVideo, closing each listed stream through ChannelModel.closeVideo.
	 */
	private void pauseSubscribeVideo()
	{
		YySdk.getInstance().getMediaService();
		List<TypeInfo.VideoStream> list = ChannelModel.videoStreams();
		for (int i = 0; i < list.size(); i++)
		{
			TypeInfo.VideoStream stream = list.get(i);
			ChannelModel.closeVideo(stream.streamId, stream.userGroupId);
		}
	}

	@Override
	public void onClearMedia()
	{
		// Clearing media only stops PCM pushing; no media service call is made here.
		ChannelPcmPushHelper.instance().stopPushing();
	}

	// Checks 5 seconds after playback starts whether frames are being decoded
	static class VideoPlayListener implements PlayNotify.PlayListner
	{

		/**
		 * Each start posts a new delayed check, so two starts close together queue two checks,
		 * each reading the no-frame count when it runs.
		 */
		@Override
		public void OnPlayStart()
		{
			gMainHandler.postDelayed(new ChannelSessionProxy$VideoPlayListener$1(this), 5000);

		}

		@Override
		public void OnPlayEnd()
		{
		}

		@Override
		public void OnPlayPause(long streamId)
		{
		}

		@Override
		public void OnPlayResume(long streamId)
		{
		}
	}
}
