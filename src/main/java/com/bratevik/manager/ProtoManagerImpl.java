/*
 * Holds the session configuration and lazily creates the login, IP, event, channel and media
 * components. It loads the native YYSdk library and routes native callbacks to those components by
 * event id. init must run first: it copies the MediaRecord keys, creates the components, loads the
 * library, starts YYSdkService and sends system info, any debug host config and a ConnectPacket.
 * sendRequest2 marshals outgoing packets to the native layer and re-runs init from the saved
 * initConfig when needed. deInit shuts everything down, and the ConfigService methods cache server
 * data as Base64 strings in the "lbscache" preferences.
 */
package com.bratevik.manager;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;

import com.c.stats.MediaEventListener;
import com.c.stats.MediaVideoImp;
import com.duowan.mobile.utils.LogUtil;
import com.dw.android.itna.DwItna;
import com.bratevik.api.AuthService;
import com.bratevik.api.ChannelService;
import com.bratevik.api.MediaService;
import com.bratevik.api.RequestPackets.ConnectPacket;
import com.bratevik.api.RequestPackets.DualBlobPacket;
import com.bratevik.api.RequestSender;
import com.bratevik.api.Records.ChatRecord;
import com.bratevik.api.Records.MediaRecord;
import com.bratevik.base.ConfigService;
import com.bratevik.base.Packet;
import com.bratevik.base.YYSdkService;
import com.bratevik.channel.ServiceChannel;
import com.bratevik.config.ConfigLoader;
import com.bratevik.dispatch.EventDispatcher;
import com.bratevik.dispatch2.IpManager;
import com.bratevik.jni.YYSdk;
import com.bratevik.login.LoginImpl;
import com.bratevik.login.LoginSession;

public final class ProtoManagerImpl implements ConfigService {
	/**
	 * Static so getAppContext works without an instance; init sets it and deInit leaves it in
	 * place.
	 */
	private static Context appContext = null;
	private byte[] sessionKey;
	private byte[] secondaryKey;
	private int clientType;
	private SparseArray extras;
	private byte[] dynamicKey;
	private long serverTime;
	private ServiceChannel packetHandler;
	private EventDispatcher eventDispatcher;
	private MediaVideoImp sdkBridge;
	/**
	 * Merged configuration built by init; sendRequest2 passes it back to init when the manager has
	 * to be initialised again.
	 */
	private MediaRecord initConfig;
	/**
	 * Set only by disable and never cleared in this class; while it is true, onEvent drops every
	 * native callback.
	 */
	private boolean disabled;
	private boolean initialized;
	private boolean running;
	private LoginImpl tokenManager;
	private IpManager ipManager;
	private SharedPreferences prefs;
	private YYSdk sdk;

	public ProtoManagerImpl() {
		tokenManager = null;
		ipManager = null;
		packetHandler = null;
		eventDispatcher = null;
		sdkBridge = null;
		sdk = null;
		dynamicKey = null;
		initialized = false;
		running = false;
		serverTime = 0;
		extras = new SparseArray();
		disabled = false;

		initialized = false;
		initConfig = new MediaRecord();
	}

	/**
	 * running is cleared before the initialized check, so even a call on an uninitialised manager
	 * makes sendRequest2 return 255 until init runs again.
	 */
	public final void deInit() {
		running = false;
		if (!initialized) {
			LogUtil.log("YYSDK", "deInit error, ProtoSDKMgrImpl is not initialized!!");
			return;
		} else {
			initialized = false;
			Intent intent = new Intent(appContext, YYSdkService.class);
			// The service, media layer and native SDK are shut down before the references are
			// dropped under the lock. getToken and synServerTime read tokenManager under that same
			// lock, so they see either the old object or null.
			appContext.stopService(intent);
			sdkBridge.deInit();
			YYSdk.DeInitSDK();

			synchronized (this) {
				LogUtil.log("YYSDK", "ProtoMgrImpl jni deInit");
				tokenManager = null;
				ipManager = null;
				sdkBridge = null;
				eventDispatcher = null;
				packetHandler = null;
				sdk = null;
			}
			LogUtil.log("YYSDK", "protoMgrImp deinit success"); 
		}
	}

	/**
	 * Created under the lock so concurrent callers share one LoginImpl; after deInit nulls it, the
	 * next call makes a fresh one.
	 */
	public final AuthService getTokenManager() {
		synchronized (this) {
			if (tokenManager == null) {
				tokenManager = new LoginImpl(this);
			}
			return tokenManager;
		}
	}

	/**
	 * Like the other getters below, it creates its component on first call and returns that same
	 * object until deInit sets the field back to null.
	 */
	public final ChannelService getIpManager() {
		if (ipManager == null) {
			ipManager = new IpManager(this);
		}
		return ipManager;
	}

	public final EventDispatcher getEventDispatcher() {
		if (eventDispatcher == null) {
			eventDispatcher = new EventDispatcher(this);
		}
		return eventDispatcher;
	}

	public final RequestSender getPacketHandler() {
		if (packetHandler == null) {
			packetHandler = new ServiceChannel(this);
		}
		return packetHandler;
	}

	public final MediaService getSdkBridge() {
		if (sdkBridge == null) {
			sdkBridge = new MediaVideoImp(this);
		}
		return sdkBridge;
	}

	@Override
	public final byte[] getToken() {
		synchronized (this) {
			if (tokenManager != null) {
				return tokenManager.getToken();
			} else {
				return "".getBytes();
			}
		}
	}

	@Override
	public final void synServerTime(int timeStamp) {
		synchronized (this) {
			if (tokenManager != null) {
				tokenManager.synServerTime(timeStamp);
			}
		}
	}

	@Override
	public final byte[] getAntiRes(byte[] blobReserved) {
		// Passes the stored application context, so it relies on init having set appContext.
		return DwItna.exec(appContext, blobReserved);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public final void cacheLbsIp(int appId, byte[] lbsIpResponse) {
		// The decimal text of appId is the preference key, so appId 42 is stored under "42". The
		// value is Base64-encoded with flag 0, Base64.DEFAULT.
		String key = appId + "";
		String value = Base64.encodeToString(lbsIpResponse, 0);
		// apply writes asynchronously and exists from API 9 on; older releases use the synchronous
		// commit instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			Log.i("YYSDK", "build version " + Build.VERSION.SDK_INT + " apply");
			// prefs is assigned only in init, so the cache methods need init to have run first.
			prefs.edit().putString(key, value).apply();
		} else {
			Log.i("YYSDK", "build version " + Build.VERSION.SDK_INT + " commit");
			prefs.edit().putString(key, value).commit();
		}
	}

	@Override
	public final byte[] getLbsIp(int appId) {
		Log.i("YYSDK", "getLbsIp appId=" + appId);
		String key = appId + "";
		String decodedStr = prefs.getString(key, "");
		byte[] data = Base64.decode(decodedStr, 0);
		return data;

	}

	@Override
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public final void cacheDynDefLbs(byte[] dynDefLbsResponse) {
		String value = Base64.encodeToString(dynDefLbsResponse, 0);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			Log.i("YYSDK", "build version " + Build.VERSION.SDK_INT + " apply");
			// This uses a fixed non-numeric key in the same file, so it cannot collide with the
			// appId keys.
			prefs.edit().putString("lbsDynDefaultLbs", value).apply();
		} else {
			Log.i("YYSDK", "build version " + Build.VERSION.SDK_INT + " commit");
			prefs.edit().putString("lbsDynDefaultLbs", value).commit();
		}
	}

	@Override
	public final byte[] getDynDefLbs() {
		String decodedStr = prefs.getString("lbsDynDefaultLbs", "");
		byte[] data = Base64.decode(decodedStr, 0);
		Log.i("YYSDK", "getDynDefLbs data size=" + data.length);
		return data;

	}

	@Override
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public final void cacheCliConfig(byte[] cliConfResponse) {
		String value = Base64.encodeToString(cliConfResponse, 0);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			Log.i("YYSDK", "build version " + Build.VERSION.SDK_INT + " apply");
			// Stored under "clientConfig"; each call replaces the previous value.
			prefs.edit().putString("clientConfig", value).apply();
		} else {
			Log.i("YYSDK", "build version " + Build.VERSION.SDK_INT + " commit");
			prefs.edit().putString("clientConfig", value).commit();
		}
	}

	@Override
	public final byte[] getCliConfig() {
		String decodedStr = prefs.getString("clientConfig", "");
		byte[] data = Base64.decode(decodedStr, 0);
		return data;
	}

	/**
	 * Used by sendRequest2 to re-run init with no MediaEventListener. Because it is synchronized
	 * on this, it waits for any init already in progress.
	 */
	private synchronized void initWithoutCallback(Context context,
			MediaRecord mediaConfig, ChatRecord chatConfig) {
		init(context, mediaConfig, chatConfig, null);
	}

	/**
	 * Synchronized and guarded by initialized, so a call after a successful init only sets running
	 * and returns.
	 */
	public final synchronized void init(Context context,
			MediaRecord mediaConfig, ChatRecord chatConfig,
			MediaEventListener listener) {
		running = true;
		if (initialized) {
			return;
		} else {
			// Empty or missing values keep the previously stored ones
			byte[] sessionKey = mediaConfig.thumbnail;
			if (sessionKey != null && sessionKey.length > 0) {
				int len = sessionKey.length;
				byte[] bytesTemp = new byte[len];
				System.arraycopy(sessionKey, 0, bytesTemp, 0, len);
				this.sessionKey = bytesTemp;
			}

			byte[] secondaryKey = mediaConfig.content;
			if (secondaryKey != null && secondaryKey.length > 0) {
				int len = secondaryKey.length;
				byte[] bytesTemp = new byte[len];
				System.arraycopy(secondaryKey, 0, bytesTemp, 0, len);
				this.secondaryKey = bytesTemp;
			}

			this.clientType = mediaConfig.type;

			// Non-null attributes are merged into the existing extras map and null values are
			// skipped, so keys from earlier calls remain unless they are overwritten.
			SparseArray extras = mediaConfig.attributes;
			for (int i = 0; i < extras.size(); i++) {
				int key = extras.keyAt(i);
				if (extras.get(key) != null) {
					this.extras.put(key, extras.get(key));
				}
			}

			// Unlike the byte keys, clientType and serverTime are always overwritten, even with
			// zero.
			this.serverTime = mediaConfig.timestamp;

			byte[] dynamicKey = mediaConfig.preview;
			if (dynamicKey != null && dynamicKey.length > 0) {
				int len = dynamicKey.length;
				byte[] bytesTemp = new byte[len];
				System.arraycopy(dynamicKey, 0, bytesTemp, 0, len);
				this.dynamicKey = bytesTemp;
			}

			// initConfig refers to the stored arrays and to the same extras map, so a re-init
			// through sendRequest2 replays exactly these values.
			initConfig.thumbnail = this.sessionKey;
			initConfig.content = this.secondaryKey;
			initConfig.type = this.clientType;
			initConfig.preview = this.dynamicKey;
			initConfig.timestamp = this.serverTime;
			initConfig.attributes = this.extras;

			// The ChatRecord is kept in the LoginSession singleton so that sendRequest2 can hand
			// it back on re-init.
			LoginSession session = LoginSession.getInstance();
			session.setConfig(chatConfig);
			appContext = context;
			boolean bInited = false;
			if (!running) {
				bInited = false;
			} else {
				// The components are assigned before the native library loads; onEvent routes only
				// to components whose field is non-null.
				prefs = context.getSharedPreferences("lbscache", 0);
				tokenManager = (LoginImpl) getTokenManager();
				ipManager = (IpManager) getIpManager();
				eventDispatcher = getEventDispatcher();
				packetHandler = (ServiceChannel) getPacketHandler();
				sdkBridge = (MediaVideoImp) getSdkBridge();

				sdk = new YYSdk(this);
				if (sdk != null) {
					sdk.loadLibrary();
				}
				// initialized becomes true only when the library reports it is loaded. Otherwise
				// nothing is started, and a later sendRequest2 will try init again.
				if (!sdk.isLoaded()) {
					bInited = false;
				} else {
					initialized = true;
					bInited = true;
				}
			}

			if (bInited == true) {
				MediaRecord tConfig = initConfig;
				tokenManager = (LoginImpl) getTokenManager();
				ipManager = (IpManager) getIpManager();
				sdkBridge = (MediaVideoImp) getSdkBridge();
				// Startup order is the media layer with the listener, then the background service,
				// then system info, then any debug host config, and last the ConnectPacket.
				sdkBridge.init(appContext, listener);

				Intent serviceIntent = new Intent(appContext, YYSdkService.class);
				appContext.startService(serviceIntent);
				tokenManager.sendSystemInfo();
				sendDebugConfig();
				
				// Without a ChatRecord, a ConnectPacket built from two empty strings is sent.
				// Otherwise its sender and body are used, sequence becomes the client type, and
				// every extras entry is added as a byte-array property.
				if (chatConfig == null) {
					ConnectPacket cp = new ConnectPacket("", "");
					getTokenManager().sendRequest(cp);
				} else {
					ConnectPacket cp = new ConnectPacket(chatConfig.sender,
							chatConfig.body);

					cp.setClientType(chatConfig.sequence);
					if(chatConfig.extras.size() > 0) {
						for(int i = 0; i < chatConfig.extras.size(); i++) {
							int key = chatConfig.extras.keyAt(i);
							cp.putProperty(key, (byte[])chatConfig.extras.get(key));
						}
					}
					getTokenManager().sendRequest(cp);
				}
				LogUtil.log("YYSDK", "protoMgrImp init success");
			}
		}
	}

	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * Returns 255 when not running or when init fails, and -1 for a null packet or one with type
	 * 10001 or command -1. It returns 2 when marshalling throws, and otherwise the native
	 * sendRequest result.
	 */
	public final int sendRequest2(Packet packet) {
		if (!running) {
			return 255;
		}

		if (packet == null || packet.getType() == 10001 || packet.getCommand() == -1) {
			return -1;
		} else {
			// A request sent before a successful init triggers init from the saved initConfig and
			// the session ChatRecord, with no listener.
			if (!initialized) {
				initWithoutCallback(appContext, initConfig,
						LoginSession.getInstance().getConfig());
			}
			if (!initialized) {
				return 255;
			} else {
				int nRet = 2;
				byte[] bytes = null;
				try {
					bytes = packet.marshall();
				} catch (Exception e) {
					return nRet;
				}
				nRet = YYSdk.sendRequest(packet.getType(), packet.getCommand(), bytes);
				return nRet;
			}
		}
	}

	@Override
	public final void onEvent(int eventId, int eventType, byte[] blobReserved) {
		if (disabled) {
			return;
		}

		// Event id 10001 is ignored. Ids 0, 1, 3 and 4 go to the login, IP, event and channel
		// components, but only while that component exists, so callbacks after deInit are dropped.
		if (eventId == 10001) {
		} else {
			if (tokenManager != null && eventId == 0) {
				tokenManager.dispatchSignal(eventId, eventType, blobReserved);
			} else if (ipManager != null && eventId == 1) {
				ipManager.handleResponse(eventId, eventType, blobReserved);
			} else if (eventDispatcher != null && eventId == 3) {
				eventDispatcher
						.dispatchEvent(eventId, eventType, blobReserved);
			} else if (packetHandler != null && eventId == 4) {
				packetHandler
						.handleMessage(eventId, eventType, blobReserved);
			}
		}
	}

	/**
	 * These getters return the stored arrays and map themselves, not copies, so callers share them
	 * with initConfig.
	 */
	public final byte[] getSessionKey() {
		return sessionKey;
	}

	public final long getServerTime() {
		return serverTime;
	}

	public final byte[] getDynamicKey() {
		return dynamicKey;
	}

	public final byte[] getSecondaryKey() {
		return secondaryKey;
	}

	public final SparseArray getExtras() {
		return extras;
	}

	public final void disable() {
		disabled = true;
	}

	/**
	 * Each config line is split on ':'. When the first field contains "signal" or "svc", slot 1 or
	 * slot 2 is filled with the second and third fields; for example, "signal:hostA:80" sets slot
	 * 1 to "hostA" and "80". An empty config sends nothing.
	 */
	private void sendDebugConfig() {
		String decodedDynamicHostConfig = ConfigLoader.loadConfig();
		if (!decodedDynamicHostConfig.equals("")) {
			DualBlobPacket packet3Sets = new DualBlobPacket();
			String[] tempLines = decodedDynamicHostConfig.split("\n");
			for (String line : tempLines) {
				String[] items = line.split(":");
				if (items[0].contains("signal")) {
					packet3Sets.setSlot((byte) 1, items[1].getBytes(), items[2].getBytes());
				}
				
				if (items[0].contains("svc")) {
					packet3Sets.setSlot((byte) 2, items[1].getBytes(), items[2].getBytes());
				}
			}
			Log.i("YYSDK", "send ConfigDbgAPReq mode " + (int) packet3Sets.slotMask
					+ " signal ip "
					+ new String(packet3Sets.head1)
					+ "signal port "
					+ new String(packet3Sets.mid1)
					+ " svc ip "
					+ new String(packet3Sets.head2)
					+ "svc port "
					+ new String(packet3Sets.mid2));
			// The packet goes out through the login component's sendRequest, the same path as the
			// ConnectPacket.
			getTokenManager().sendRequest(packet3Sets);
		}
	}
}
