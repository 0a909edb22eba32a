/*
 * Connects a set of native libraries to the Android app and answers requests with app data. One of
 * the public init overloads stores a Context plus either a Handler or a CrossThreadCommunication,
 * then the private init loads the shared libraries, clears UAuth data, registers one connectivity
 * receiver and starts TestService. onNativeEvent decodes a byte payload and dispatches it by route
 * number to a callback fetched from DoctorCallbackRegistry. asyncRun hands native task handles to
 * the Handler or the communicator, and the remaining helpers return paths, device and network
 * details, tokens and the output of DwItna.exec. All state is static and shared, so an init
 * overload must run before any method that reads mContext, mHandler or mCommunicator.
 */
package com.yy.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.duowan.mobile.uauth.UAuth;
import com.dw.android.itna.DwItna;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.base.common.loader.NativeLibraryLoader;
import com.yy.sdk.callback.AppCallback;
import com.yy.sdk.callback.BpdCallback;
import com.yy.sdk.callback.ChannelCallback;
import com.yy.sdk.callback.EntCallback;
import com.yy.sdk.callback.ImCallback;
import com.yy.sdk.callback.LoginCallback;
import com.yy.sdk.callback.SelfInfoCallback;
import com.yy.sdk.callback.TransmitCallback;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * Every member is static, so the fields below are shared by the whole process, and a later init
 * call overwrites what an earlier one stored.
 */
public class Core {
	/**
	 * Native methods resolve only after startRun has loaded the libraries; calling one before
	 * that, or after a failed load, throws UnsatisfiedLinkError at the call site.
	 */
	public native static void log(int severity, String logStr);
	
	/**
	 * Takes the same TypeInfo.ProtocolType that the init overloads pass to initModelDelegate.
	 */
	public native static void setProtocolType(TypeInfo.ProtocolType protocolType);
	/**
	 * Receives the AssetManager of mContext when getAssetManager runs; nothing else in this class
	 * calls it.
	 */
	public native static void setAssetManager(AssetManager assetManager);
	/**
	 * Runs the native task identified by the long handle; called only from the Runnable built by
	 * liter, so it executes on whatever thread the Handler or the communicator uses.
	 */
	public native static void runNDKTaskInUIThread(long task);
	/**
	 * Called by the Handler-based init overloads just after the private init returns, so the
	 * libraries are already loaded; the communicator overload does not call it.
	 */
	public native static void initModelDelegate(TypeInfo.ProtocolType protocolType);
	
	/**
	 * Takes a route number and a byte payload and returns bytes.
	 */
	public native static byte[] callNative(int route, byte[] data);
	
	/**
	 * Receives 1 for connected and 0 for not connected from onNetworkReceive.
	 */
	public native static void notifyNetworkState(int state);
    
    /**
     * Set by every public init overload before libraries load; startRun, receiver registration,
     * TestService.start and most helpers read it, so using them before init throws
     * NullPointerException.
     */
    private static Context mContext;
    /**
     * Set only by the Handler-based init overloads; asyncRun posts to it only while mCommunicator
     * is null.
     */
    private static Handler mHandler;
    
    /**
     * Set only by init(Context, CrossThreadCommunication); asyncRun prefers it over mHandler. No
     * init overload clears it, so once set it keeps priority even if a Handler overload runs
     * later.
     */
    private static CrossThreadCommunication mCommunicator;

    //网络变化
    private static BroadcastReceiver networkStateReceiver;

    /**
     * Loads the libraries by name through NativeLibraryLoader, with yycore first and the rest in a
     * fixed order. One try block wraps the whole sequence, so a failed load skips every later
     * library, prints the error and lets init continue.
     */
    private static void startRun(TypeInfo.ProtocolType type) {
    	try {
    		NativeLibraryLoader.loadLibrary(mContext, "yycore");
    		// buildWithIm returns true, so this branch is taken on every call.
    		if (buildWithIm()) {
    			NativeLibraryLoader.loadLibrary(mContext, "improtobwrapper");
    		}
    		NativeLibraryLoader.loadLibrary(mContext, "yyprotocolproxyb");
    		NativeLibraryLoader.loadLibrary(mContext, "mediacodec");
    		NativeLibraryLoader.loadLibrary(mContext, "mediatrans");
    		NativeLibraryLoader.loadLibrary(mContext, "signalsdk");
    		NativeLibraryLoader.loadLibrary(mContext, "astroboy");
    		NativeLibraryLoader.loadLibrary(mContext, "androiditna");
    		NativeLibraryLoader.loadLibrary(mContext, "yyauth");
    	} catch (UnsatisfiedLinkError e) {
    		e.printStackTrace();
    	}
    }

    // loads the native libraries from the given directory
    private static void startRun(String libDir, TypeInfo.ProtocolType type) {
    	// Same order as the name-based loader, but System.load needs a full file path, so each
    	// name is built from libDir; libDir "/a/b" gives "/a/b/libyycore.so". A trailing slash in
    	// libDir yields a double slash in each path.
    	try {
    		System.load(libDir + "/libyycore.so");
    		if (buildWithIm()) {
    			System.load(libDir + "/libimprotobwrapper.so");
    		}
    		System.load(libDir + "/libyyprotocolproxyb.so");
    		System.load(libDir + "/libmediacodec.so");
    		System.load(libDir + "/libmediatrans.so");
    		System.load(libDir + "/libsignalsdk.so");
    		System.load(libDir + "/libastroboy.so");
    		System.load(libDir + "/libyyauth.so");
    		// DwItna.init receives the directory itself and runs only if every System.load above
    		// succeeded, since a thrown error jumps straight to the catch.
    		DwItna.init(libDir);
    	} catch (UnsatisfiedLinkError e) {
    		e.printStackTrace();
    	}
    }

    /**
     * Uses ProxyBProtocol as the protocol type and loads libraries by name.
     */
    public static void init(Context context, Handler handler) {
    	init(context, handler, TypeInfo.ProtocolType.ProxyBProtocol);
    }

    /**
     * The fields must be stored before the private init runs, because startRun and the receiver
     * registration read mContext; initModelDelegate comes last because it is native and needs the
     * loaded libraries.
     */
    public static void init(Context context, Handler handler, TypeInfo.ProtocolType type) {
    	mContext = context;
    	mHandler = handler;
    	init(null, type);
    	initModelDelegate(type);
    }

    /**
     * Like init(Context, Handler) but loads each library from the given directory, with
     * ProxyBProtocol as the protocol type.
     */
    public static void init(Context context, Handler handler, String libDir) {
    	init(context, handler, libDir, TypeInfo.ProtocolType.ProxyBProtocol);
    }

    /**
     * Same order as the library-name overload: store fields, load from libDir, then call the
     * native initModelDelegate.
     */
    public static void init(Context context, Handler handler, String libDir, TypeInfo.ProtocolType type) {
    	mContext = context;
    	mHandler = handler;
    	init(libDir, type);
    	initModelDelegate(type);
    }

    /**
     * Sets mCommunicator instead of mHandler, so asyncRun will route tasks through it; it uses
     * ProxyBProtocol, loads libraries by name and does not call initModelDelegate.
     */
    public static void init(Context context, CrossThreadCommunication communicator) {
    	mContext = context;
    	mCommunicator = communicator;
    	init(null, TypeInfo.ProtocolType.ProxyBProtocol);
    }

    /**
     * A null libDir picks name-based loading through NativeLibraryLoader and any other value picks
     * absolute-path loading. The steps after loading run whether or not the libraries loaded.
     */
    private static void init(String libDir, TypeInfo.ProtocolType type) {
    	if (libDir == null) {
    		startRun(type);
    	} else {
    		startRun(libDir, type);
    	}
    	// Runs on every init call, after the libraries load.
    	UAuth.clearData();
    	// The null check keeps repeated init calls from registering a second receiver; the first
    	// registration stays tied to the Context stored at that time.
    	if (networkStateReceiver == null) {
    		// The receiver ignores the intent and context it gets and re-reads connectivity
    		// through onNetworkReceive, so every broadcast results in one notifyNetworkState call.
    		networkStateReceiver = new BroadcastReceiver() {
    			@Override
    			public final void onReceive(Context context, Intent intent) {
    				Core.onNetworkReceive();
    			}
    		};
    		// The action string is the value of ConnectivityManager.CONNECTIVITY_ACTION, written
    		// out literally.
    		IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
    		mContext.registerReceiver(networkStateReceiver, filter);
    	}
    	// Started on every init call, after the receiver is in place.
    	TestService.start(mContext);
    }

    /**
     * Maps isConnected to 1 or 0 and forwards it to native code; needs mContext and the loaded
     * libraries.
     */
    public static void onNetworkReceive() {
    	notifyNetworkState(isConnected(mContext) ? 1 : 0);
    }

    /**
     * The Throwable is never thrown; it only captures the current Java call stack, whose first
     * frame is this method. printStackTrace writes a header line with the message followed by one
     * line per frame, and trim drops the trailing line break.
     */
    public static String getStackTrace() {
    	Throwable e = new Throwable("C++ cursh!");
    	StringWriter writer = new StringWriter();
    	PrintWriter printWriter = new PrintWriter(writer);
    	e.printStackTrace(printWriter);
    	String trace = writer.toString();
    	// Closing the PrintWriter also closes the StringWriter, which has no effect on the text
    	// already taken by toString.
    	printWriter.close();
    	return trace.trim();
    }

    /**
     * Tries three sources in order: the telephony device id, then the SIM serial, then a UUID
     * built from ANDROID_ID and the Wi-Fi MAC address. A null or empty result moves to the next
     * source. Any exception, such as a SecurityException when phone-state permission is missing or
     * a NullPointerException from a null ANDROID_ID or MAC, makes the result "".
     */
    public static String simSerialNumber() {
    	String deviceId;
    	try {
    		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    		deviceId = tm.getDeviceId();
    		if (deviceId == null || deviceId.equals("")) {
    			deviceId = tm.getSimSerialNumber();
    			if (deviceId == null || deviceId.equals("")) {
    				// Reached only when both telephony values are null or empty.
    				String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    				String macAddress = ((WifiManager) mContext.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()
    						.getMacAddress();
    				// Each int hash code is widened to a long with sign extension, so a negative
    				// hash sets the top 32 bits; hashes 1 and 2 give
    				// "00000000-0000-0001-0000-000000000002". The same two strings always give the
    				// same UUID.
    				deviceId = new UUID(androidId.hashCode(), macAddress.hashCode()).toString();
    			}
    		}
    	} catch (Exception e) {
    		deviceId = "";
    		e.printStackTrace();
    	}
    	return deviceId;
    }

    /**
     * Formats Build fields into a labeled multi-line block, one field per line, each ending with a
     * semicolon; any exception during formatting returns a fixed error text instead.
     */
    public static String phoneInfo() {
    	String info;
    	try {
    		// SDK_INT is boxed with Integer.valueOf so that the %s conversion prints it as a
    		// decimal number; %s also prints a null field as "null".
    		info = String.format(" Phone Info\n\tBRAND            : %s;\n\tBOARD            : %s;\n\tCPU-ABI          : %s;\n\tDISPLAY          : %s;\n\tFINGERPRINT      : %s;\n\tHOST             : %s;\n\tID               : %s;\n\tMODEL            : %s;\n\tMANUFACTURER     : %s;\n\tPRODUCT          : %s;\n\tRELEASE          : %s;\n\tCODENAME         : %s;\n\tSDK_INT          : %s;\n",
    				Build.BRAND, Build.BOARD, Build.CPU_ABI, Build.DISPLAY, Build.FINGERPRINT, Build.HOST, Build.ID,
    				Build.MODEL, Build.MANUFACTURER, Build.PRODUCT, Build.VERSION.RELEASE, Build.VERSION.CODENAME,
    				Integer.valueOf(Build.VERSION.SDK_INT));
    	} catch (Exception e) {
    		info = "get phone info error";
    		e.printStackTrace();
    	}
    	return info;
    }
    
    /**
     * Unchecked, so methods can throw it without declaring it; the two constructors pass through
     * to RuntimeException.
     */
    public static class WrongThreadCallException extends RuntimeException {
		public WrongThreadCallException() {
			super();
		}
		public WrongThreadCallException(String detailMessage) {
			super(detailMessage);
		}
    }
    
    /**
     * Lets the host choose the thread for native tasks instead of a Handler; asyncRun passes each
     * task here when this object was supplied to init.
     */
    public interface CrossThreadCommunication {
    	void transmit(final Runnable task);
    }

    /**
     * Route numbers are grouped by thousands: 1-12 login, 10001-10005 transmit, 20001-20087 IM,
     * 30001-30069 channel, 40001-40011 gifts, 50001-50005 props, 60001-60008 self info and
     * 70001-70003 app. The payload is decoded only as far as the matched case needs. An unknown
     * route logs an error and drops the payload without throwing.
     */
    public static void onNativeEvent(int route, byte[] rawData) {
    	// ByteBuffer.wrap shares rawData instead of copying it, and a null rawData throws
    	// NullPointerException before any route is checked.
    	ByteBuffer buffer = ByteBuffer.wrap(rawData);
    	UnPackHelper unpack = new UnPackHelper(buffer);
        // Java evaluates method arguments left to right, so the pop calls in each case run in the
        // order written; reordering arguments, or adding a parameter in the middle, changes which
        // payload field each parameter receives.
        switch (route) {
            // Routes 1 to 12 go to the nested LoginCallback interfaces; route 1 carries no
            // payload.
            case 1:
                DoctorCallbackRegistry.INSTANCE.getCallback(LoginCallback.Upgrade.class).onNeedForceUpgrade();
                break;
            case 2:
                // The string is read before the int that becomes the LoginResult; route 4 reads
                // the same two fields in the same order.
                DoctorCallbackRegistry.INSTANCE.getCallback(LoginCallback.Login.class).onLogin(
                        unpack.popString(),
                        TypeInfo.LoginResult.valueOf(unpack.popInt())
                );
                break;
            case 3:
                // Guest login carries only the result int, with no string before it.
                DoctorCallbackRegistry.INSTANCE.getCallback(LoginCallback.Login.class).onGuestLogin(TypeInfo.LoginResult.valueOf(unpack.popInt()));
                break;
            case 4:
                DoctorCallbackRegistry.INSTANCE.getCallback(LoginCallback.Login.class).onLoginBroken(
                        unpack.popString(),
                        TypeInfo.LoginResult.valueOf(unpack.popInt())
                );
                break;
            case 5:
                // Reverses the order used by routes 2 and 4: the int for the KickOffReason comes
                // before the string.
                DoctorCallbackRegistry.INSTANCE.getCallback(LoginCallback.KickOff.class).onKickOff(TypeInfo.KickOffReason.valueOf(unpack.popInt()), unpack.popString());
                break;
            case 6:
                // Reads a string, two byte arrays and another string, in that order.
                DoctorCallbackRegistry.INSTANCE.getCallback(LoginCallback.ImageCodeVerify.class).onImageCodeVerify(
                        unpack.popString(),
                        unpack.popByteArray(),
                        unpack.popByteArray(),
                        unpack.popString()
                );
                break;
            case 7:
                // Routes 7 and 8 share one payload layout, a uint then a string, and differ only
                // in which DKeyVerify method receives it.
                DoctorCallbackRegistry.INSTANCE.getCallback(LoginCallback.DKeyVerify.class).onDkeyVerify(unpack.popUint(), unpack.popString());
                break;
            case 8:
                DoctorCallbackRegistry.INSTANCE.getCallback(LoginCallback.DKeyVerify.class).onDkeyVerifyFailure(unpack.popUint(), unpack.popString());
                break;
            case 9:
                // popBool here and popInt in route 10 send online status to two different methods
                // of the same OnlineStatus callback.
                DoctorCallbackRegistry.INSTANCE.getCallback(LoginCallback.OnlineStatus.class).onLoginStatusChange(unpack.popBool());
                break;
            case 10:
                DoctorCallbackRegistry.INSTANCE.getCallback(LoginCallback.OnlineStatus.class).onLoginStatus(TypeInfo.LoginState.valueOf(unpack.popInt()));
                break;
            case 11:
                DoctorCallbackRegistry.INSTANCE.getCallback(LoginCallback.CurLinkState.class).onLinkStatusChanged(TypeInfo.LinkState.valueOf(unpack.popInt()));
                break;
            case 12:
                // Two uints.
                DoctorCallbackRegistry.INSTANCE.getCallback(LoginCallback.WanIpInfo.class).onWanIpInfo(unpack.popUint(), unpack.popUint());
                break;
            // Routes 10001 to 10005 go to the nested TransmitCallback interfaces; the first three
            // carry no payload.
            case 10001:
                DoctorCallbackRegistry.INSTANCE.getCallback(TransmitCallback.TransmitService.class).onServiceReady();
                break;
            case 10002:
                DoctorCallbackRegistry.INSTANCE.getCallback(TransmitCallback.ServiceLink.class).onServiceLinkFailed();
                break;
            case 10003:
                DoctorCallbackRegistry.INSTANCE.getCallback(TransmitCallback.TransmitService.class).onServiceChannelReady();
                break;
            case 10004:
                // A uint followed by a byte array.
                DoctorCallbackRegistry.INSTANCE.getCallback(TransmitCallback.TransmitService.class).onRecvServiceData(unpack.popUint(), unpack.popByteArray());
                break;
            case 10005:
                // Two uint lists read back to back.
                DoctorCallbackRegistry.INSTANCE.getCallback(TransmitCallback.subscribe.class).onSubscribeRes(unpack.popUintList(), unpack.popUintList());
                break;
            // Routes 20001 to 20087 go to the nested ImCallback interfaces.
            case 20001:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.ImLogin.class).onSetOnLineStatus(unpack.popBool());
                break;
            case 20002:
                // The int is turned into a LoginResult before the uint is read.
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.ImLogin.class).onImLoginAck(TypeInfo.LoginResult.valueOf(unpack.popInt()), unpack.popUint());
                break;
            case 20003:
                // popMap is given both the key and value classes.
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.BuddyInfo.class).onBuddyList(unpack.popMap(Integer.class, TypeInfo.BuddyGroup.class));
                break;
            case 20004:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.AddBuddy.class).onAddBuddy(
                        unpack.popUint(),
                        TypeInfo.AddBuddyResponse.valueOf(unpack.popInt()),
                        unpack.popString()
                );
                break;
            case 20005:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.AddBuddy.class).onAnswerQuestionRes(
                        unpack.popUint(),
                        TypeInfo.AddBuddyResponse.valueOf(unpack.popInt())
                );
                break;
            case 20006:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.AddBuddy.class).onAddBuddyResponseReq(
                        unpack.popUint(),
                        unpack.popString(),
                        unpack.popString(),
                        unpack.popString(),
                        unpack.popString()
                );
                break;
            case 20007:
                // popPackable is given the class of the object it returns.
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.AddBuddy.class).onBuddyAdded(unpack.popPackable(TypeInfo.UserInfo.class));
                break;
            case 20008:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.BuddyInfo.class).onUpdateContactPhone(unpack.popUint(), unpack.popUint());
                break;
            case 20009:
                // Routes 20009 and 20010 both read a uint-keyed map and differ only in the value
                // class, String or UserStatus.
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.BuddyInfo.class).onBuddyRemark(unpack.popUintKeyMap(String.class));
                break;
            case 20010:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.BuddyInfo.class).onBuddyStatus(unpack.popUintKeyMap(TypeInfo.UserStatus.class));
                break;
            case 20011:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.BuddyInfo.class).onBuddyStatusChange(unpack.popUint(), unpack.popPackable(TypeInfo.UserStatus.class));
                break;
            case 20012:
                // popList is given the element class, here UserPortrait.
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.UserPortrait.class).onUserPortrait1x1Ack(unpack.popList(TypeInfo.UserPortrait.class));
                break;
            case 20013:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.UserPortrait.class).onUserPortrait1x1Change(unpack.popPackable(TypeInfo.UserPortrait.class));
                break;
            case 20014:
                // Reads a uint, a FriendPictrueInfo list, a uint list and a string, in that order.
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.UserPic.class).onFriendUserPic(
                        unpack.popUint(),
                        unpack.popList(TypeInfo.FriendPictrueInfo.class),
                        unpack.popUintList(),
                        unpack.popString()
                );
                break;
            case 20015:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.UserPic.class).onFriendRemoveMyPic(unpack.popUint(), unpack.popUint());
                break;
            case 20016:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.UserChannel.class).onUserChannelChanged(
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popString(),
                        unpack.popBool()
                );
                break;
            case 20017:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.MoveUser.class).onRemoveBuddy(unpack.popUint());
                break;
            case 20018:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.MoveUser.class).onRemoveFromBlack(unpack.popUint(), unpack.popBool());
                break;
            case 20019:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.MoveUser.class).onMoveToBlack(unpack.popUint(), unpack.popBool());
                break;
            case 20020:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.UserChannel.class).onUserSession(unpack.popPackable(TypeInfo.UserSubSession.class));
                break;
            case 20021:
                // A list of UserInfo records with no leading count or id.
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.BuddyInfo.class).onUserInfo(unpack.popList(TypeInfo.UserInfo.class));
                break;
            case 20022:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.UserVip.class).onVipInfo(unpack.popList(TypeInfo.UserVipInfo.class));
                break;
            case 20023:
                // A map with uint keys and uint values.
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.BuddyInfo.class).onUserImid(unpack.popUintKeyUintMap());
                break;
            case 20024:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.UserDetail.class).onUserDetail(unpack.popPackable(TypeInfo.UserDetailInfo.class));
                break;
            case 20025:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.UserDetail.class).onUserDetailFail(unpack.popUint());
                break;
            case 20026:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.UserVip.class).onUserVipChange(unpack.popPackable(TypeInfo.UserVipInfo.class));
                break;
            case 20027:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.BuddyInfo.class).onUserInfoFromImidAck(unpack.popUint(), unpack.popPackable(TypeInfo.UserInfo.class));
                break;
            case 20028:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.BuddyVerify.class).onBuddyVerifyAck(
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popPackable(TypeInfo.BuddyVerify.class)
                );
                break;
            case 20029:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.BuddyVerify.class).onMyBuddyVerifyAck(unpack.popUint(), unpack.popPackable(TypeInfo.MyBuddyVerify.class));
                break;
            case 20030:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.AddBuddy.class).onAddBuddyResponseAck(
                        unpack.popUint(),
                        unpack.popBool(),
                        unpack.popString(),
                        unpack.popString(),
                        unpack.popString(),
                        unpack.popUint()
                );
                break;
            case 20031:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.UpdateMyPortrait.class).onUpdateMyProtrait1x1Ack(unpack.popString());
                break;
            case 20032:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.GuildInfo.class).onUserGuildReady(
                        unpack.popBool(),
                        unpack.popUint(),
                        unpack.popList(TypeInfo.MyChannel.class)
                );
                break;
            case 20033:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.UpdateMyPortrait.class).onUpdateMyPortrait1x1Result(unpack.popInt());
                break;
            case 20034:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.BuddyVerify.class).onGetBuddyVerifyRes(
                        unpack.popUint(),
                        TypeInfo.BuddyVerifyType.valueOf(unpack.popInt()),
                        unpack.popUint(),
                        unpack.popString(),
                        unpack.popString(),
                        unpack.popByteArray()
                );
                break;
            case 20035:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.SearchUser.class).onSearchUidByImidRes(
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popString(),
                        unpack.popByteArray(),
                        unpack.popUint()
                );
                break;
            case 20036:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.BuddyInfo.class).onBuddyRemarkUpdate(
                        unpack.popBool(),
                        unpack.popUint(),
                        unpack.popString()
                );
                break;
            case 20037:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.BuddyMove.class).onMoveBuddy(
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint()
                );
                break;
            case 20038:
                // Routes 20038 to 20045 all go to ImCallback.ImMsg; some carry only a list, others
                // a uint before the list.
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.ImMsg.class).onMsgReceived(unpack.popList(TypeInfo.ImMsg.class));
                break;
            case 20039:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.ImMsg.class).onMsgPeerRead(unpack.popList(TypeInfo.ImMsgIdentifier.class));
                break;
            case 20040:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.ImMsg.class).onMsgSaveOnServer(unpack.popList(TypeInfo.ImMsgIdentifier.class));
                break;
            case 20041:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.ImMsg.class).onOfflineMsgReq(unpack.popUint(), unpack.popList(TypeInfo.ImMsg.class));
                break;
            case 20042:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.ImMsg.class).onMsgReachedServer(unpack.popList(TypeInfo.ImMsgIdentifier.class));
                break;
            case 20043:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.ImMsg.class).onImMsgSyncChatNotify(unpack.popUint(), unpack.popList(TypeInfo.ImMsg.class));
                break;
            case 20044:
                // The identifier list comes before the bool.
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.ImMsg.class).onMsgSendAck(unpack.popList(TypeInfo.ImMsgIdentifier.class), unpack.popBool());
                break;
            case 20045:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.ImMsg.class).onImLoginOfflineMsg(unpack.popUint(), unpack.popList(TypeInfo.ImMsg.class));
                break;
            case 20046:
                // A bare uint list.
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.GroupMsg.class).onGroupSyncRead(unpack.popUintList());
                break;
            case 20047:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.GroupMsg.class).onGroupUnReadMsgCountAck(
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint()
                );
                break;
            case 20048:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.GroupMsg.class).onGroupUnreadMsgAck(
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popList(TypeInfo.GroupMsg.class)
                );
                break;
            case 20049:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.ImMsg.class).onMsgSyncReadAck(
                        unpack.popUint(),
                        unpack.popUint(),
                        TypeInfo.ClientType.valueOf(unpack.popInt())
                );
                break;
            case 20050:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.GroupMsg.class).onGroupMsgSend(
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint()
                );
                break;
            case 20051:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.SystemMsg.class).onSystemMsgInfo(
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popString()
                );
                break;
            case 20052:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.GroupMsg.class).onGroupMsgReceived(
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popPackable(TypeInfo.GroupMsg.class)
                );
                break;
            case 20053:
                // Routes 20053 to 20056 share one layout of a bool, two uints and a string, split
                // between the ImMsg and GroupMsg callbacks.
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.ImMsg.class).onOnImageUploadResult(
                        unpack.popBool(),
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popString()
                );
                break;
            case 20054:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.ImMsg.class).onOnVoiceUploadResult(
                        unpack.popBool(),
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popString()
                );
                break;
            case 20055:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.GroupMsg.class).onOnGroupImageUploadResult(
                        unpack.popBool(),
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popString()
                );
                break;
            case 20056:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.GroupMsg.class).onOnGroupVoiceUploadResult(
                        unpack.popBool(),
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popString()
                );
                break;
            case 20057:
                // A uint-keyed map whose values are lists of String; route 30008 reads the same
                // shape.
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.MphotoListEx.class).onGetMphonePhotoListExRes(unpack.popUintKeyListMap(String.class));
                break;
            case 20058:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.GroupMsg.class).onGroupSelfMsgReceived(unpack.popPackable(TypeInfo.GroupMsg.class));
                break;
            case 20059:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.JoinGroup.class).onGroupAddRequest(
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popBool()
                );
                break;
            case 20060:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.GroupBanned.class).onGroupBanned(
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint()
                );
                break;
            case 20061:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.GroupDisplayMode.class).onSetGroupDisplayMode(
                        unpack.popUint(),
                        unpack.popUint(),
                        TypeInfo.MsgNotifyMode.valueOf(unpack.popInt())
                );
                break;
            case 20062:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.GroupDisplayMode.class).onGetGroupDisplayMode(
                        unpack.popUint(),
                        unpack.popUint(),
                        TypeInfo.MsgNotifyMode.valueOf(unpack.popInt())
                );
                break;
            case 20063:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.GroupKickout.class).onGroupKickoutNotify(
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint()
                );
                break;
            case 20064:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.JoinGroup.class).onAddGroupReq(
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popString()
                );
                break;
            case 20065:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.JoinGroup.class).onAddGroupAck(
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint()
                );
                break;
            case 20066:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.NewGroup.class).onNewGroupNotify(
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popString()
                );
                break;
            case 20067:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.GroupDelete.class).onGroupDelete(
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popString()
                );
                break;
            case 20068:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.GroupInfo.class).onGroupTail(unpack.popString());
                break;
            case 20069:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.GMemberInfo.class).onGmemberDetailInfoRes(
                        unpack.popUint(),
                        unpack.popList(TypeInfo.GMemberInfoDetail.class)
                );
                break;
            case 20070:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.GroupInfo.class).onUpdateGroupList(unpack.popList(TypeInfo.GroupFullProps.class));
                break;
            case 20071:
                // Carries no payload.
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.GroupInfo.class).onUpdateGroupLogoUrl();
                break;
            case 20072:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.GroupInfo.class).onUpdateGFolder(
                        unpack.popUint(),
                        unpack.popList(TypeInfo.GFolderFullProps.class)
                );
                break;
            case 20073:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.GroupInfo.class).onUpdateGroupMemberSum(
                        unpack.popUint(),
                        unpack.popUint()
                );
                break;
            case 20074:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.GroupInfo.class).onSetGroupRemarkRes(
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popString()
                );
                break;
            case 20075:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.GroupNickName.class).onGroupNicknameChange(
                        unpack.popUint(),
                        unpack.popString()
                );
                break;
            case 20076:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.GroupNickName.class).onSetGroupNicknameRes(
                        unpack.popUint(),
                        unpack.popString()
                );
                break;
            case 20077:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.JoinGroup.class).onJoinGroupRequest(
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popString()
                );
                break;
            case 20078:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.JoinGroup.class).onGroupAddedRes(
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint()
                );
                break;
            case 20079:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.JoinGroup.class).onGroupNewMember(
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint()
                );
                break;
            case 20080:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.JoinGroup.class).onJoinGroupFailed(
                        unpack.popUint(),
                        unpack.popUint(),
                        TypeInfo.GroupJoinRes.valueOf(unpack.popInt())
                );
                break;
            case 20081:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.SearchGroup.class).onGroupSearchRes(unpack.popList(TypeInfo.GSearchResult.class));
                break;
            case 20082:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.GroupInfo.class).onGroupProperty(
                        unpack.popUint(),
                        unpack.popList(TypeInfo.GroupProperty.class)
                );
                break;
            case 20083:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.QuitGroup.class).onQuitGFolderRes(
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint()
                );
                break;
            case 20084:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.JoinGroup.class).onGroupRejectedJoin(
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popBool(),
                        unpack.popString()
                );
                break;
            case 20085:
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.GroupInvite.class).onAcceptedInvitationToGroupRes(
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint()
                );
                break;
            case 20086:
                // Five uints followed by two strings.
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.GroupInvite.class).onInviteUserToGroupRequest(
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popString(),
                        unpack.popString()
                );
                break;
            case 20087:
                // Carries no payload.
                DoctorCallbackRegistry.INSTANCE.getCallback(ImCallback.RecentList.class).onRecentListChanged();
                break;
            // Routes 30001 to 30069 go to the nested ChannelCallback interfaces.
            case 30001:
                // The result int is read first and turned into a JoinChannelResult, then two
                // uints.
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.JoinQuitChannel.class).onJoinChannel(
                        TypeInfo.JoinChannelResult.valueOf(unpack.popInt()),
                        unpack.popUint(),
                        unpack.popUint()
                );
                break;
            case 30002:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.JoinQuitChannel.class).onQuitChannel(unpack.popBool(), unpack.popUint());
                break;
            case 30003:
                // The reason int comes first, then four uints and a string.
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.JoinQuitChannel.class).onKickOff(
                        TypeInfo.ChannelKickOffReason.valueOf(unpack.popInt()),
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popString()
                );
                break;
            case 30004:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.ChannelInfo.class).onChannelBasicInfo(unpack.popUint());
                break;
            case 30005:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.ChannelInfo.class).onChannelFullInfo(unpack.popUint());
                break;
            case 30006:
                // Routes 30006 and 30045 both read a ChannelUserInformation list, for different
                // callbacks.
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.ChannelUserInfo.class).onChannelUserInfo(unpack.popList(TypeInfo.ChannelUserInformation.class));
                break;
            case 30007:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.SearchChannel.class).onSearchChannelIdByName(
                        unpack.popList(TypeInfo.ChannelSearchInfo.class),
                        unpack.popUint()
                );
                break;
            case 30008:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.UserCardInfo.class).onUserCardInfo(unpack.popUintKeyListMap(String.class));
                break;
            case 30009:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.SubChannel.class).onSubChannelOnLineCount(unpack.popList(TypeInfo.ChannelOnlineCount.class));
                break;
            case 30010:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.SubChannel.class).onSubChannelDetailChanged(unpack.popUint());
                break;
            case 30011:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.SubChannel.class).onSubChannelDetailUpdated(
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint()
                );
                break;
            case 30012:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.SubChannel.class).onSubChannelChange(
                        TypeInfo.SubChannelChangedResult.valueOf(unpack.popInt()),
                        unpack.popUint()
                );
                break;
            case 30013:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.SubChannel.class).onSubChannelUserList(unpack.popUint());
                break;
            case 30014:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.SubChannel.class).onSubChannelUserPage(
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popList(TypeInfo.ChannelUserInformation.class)
                );
                break;
            case 30015:
                // Two ints are each turned into a ChannelRole, between a leading uint and two
                // trailing strings.
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.UserRole.class).onSubChannelUpdateUserRole(
                        unpack.popUint(),
                        TypeInfo.ChannelRole.valueOf(unpack.popInt()),
                        TypeInfo.ChannelRole.valueOf(unpack.popInt()),
                        unpack.popString(),
                        unpack.popString()
                );
                break;
            case 30016:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.UserRole.class).onSubChannelUpdateSelfRole();
                break;
            case 30017:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.SubChannel.class).onChannelAdminList(unpack.popUint(), unpack.popUintList());
                break;
            case 30018:
                // Routes 30018 and 30019 share one layout: three uints, a bool and a uint-keyed
                // map of ChannelUserInformation.
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.ChannelDisable.class).onDisableVoice(
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popBool(),
                        unpack.popUintKeyMap(TypeInfo.ChannelUserInformation.class)
                );
                break;
            case 30019:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.ChannelDisable.class).onDisableText(
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popBool(),
                        unpack.popUintKeyMap(TypeInfo.ChannelUserInformation.class)
                );
                break;
            case 30020:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.ChannelText.class).onSetChannelText(
                        unpack.popUint(),
                        unpack.popUint(),
                        TypeInfo.ChannelTextStatus.valueOf(unpack.popInt())
                );
                break;
            case 30021:
                // Seven fields: the fourth is the only string here read with an explicit
                // "UTF-16LE" charset, and a Packable and a String-to-String map follow the last
                // uint.
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.ChannelText.class).onTextArrived(
                        unpack.popUint(),
                        unpack.popString(),
                        unpack.popUint(),
                        unpack.popString("UTF-16LE"),
                        unpack.popUint(),
                        unpack.popPackable(TypeInfo.ChannelChatUserExtInfo.class),
                        unpack.popMap(String.class, String.class)
                );
                break;
            case 30022:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.SubscribeSession.class).onSubScribeSession(unpack.popBool());
                break;
            case 30023:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.ChannelUserInfo.class).onUserCapabilityChanged(
                        unpack.popUint(),
                        unpack.popUint(),
                        TypeInfo.SessionUserCapability.valueOf(unpack.popInt())
                );
                break;
            case 30024:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.ChannelText.class).onWhisperChatNotify(
                        unpack.popUint(),
                        unpack.popString(),
                        unpack.popString()
                );
                break;
            case 30025:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.ChannelText.class).onWhisperChatAuthNotify(
                        unpack.popUint(),
                        TypeInfo.ChannelWhisperAuth.valueOf(unpack.popInt())
                );
                break;
            case 30026:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.Audio.class).onAudioStart(unpack.popUint());
                break;
            case 30027:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.Audio.class).onAudioStop(unpack.popUint());
                break;
            case 30028:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.Audio.class).onAudioMicThresholdVolume(unpack.popUint());
                break;
            case 30029:
                // A uint-to-uint map, read with the same call as route 20023.
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.Audio.class).onAudioMicSoundVolume(unpack.popUintKeyUintMap());
                break;
            case 30030:
                // Route 30030 reads one VideoStream, route 30031 reads a list of them, and route
                // 30034 one again.
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.Video.class).onVideoStart(unpack.popPackable(TypeInfo.VideoStream.class));
                break;
            case 30031:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.Video.class).onVideoStop(unpack.popList(TypeInfo.VideoStream.class));
                break;
            case 30032:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.Video.class).onVideoStreamChange(unpack.popUint());
                break;
            case 30033:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.Microphone.class).onChannelMicClosed(unpack.popUint());
                break;
            case 30034:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.Video.class).onVideoInfo(unpack.popPackable(TypeInfo.VideoStream.class));
                break;
            case 30035:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.AudioPushing.class).onClearMedia();
                break;
            case 30036:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.MicQueue.class).onMicQueue(unpack.popPackable(TypeInfo.MicQueueEvent.class));
                break;
            case 30037:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.SpeakStyle.class).onChannelSpeakStyel(TypeInfo.ChannelSpeakStyle.valueOf(unpack.popInt()));
                break;
            case 30038:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.MicQueue.class).onChannelChorusInvite(unpack.popUint(), unpack.popUint());
                break;
            case 30039:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.MicQueue.class).onChannelChorusInviteReply(
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popBool()
                );
                break;
            case 30040:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.MicQueue.class).onSessionChorusListChanged(
                        TypeInfo.ChannelChorusListChangeType.valueOf(unpack.popInt()),
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUintList(),
                        unpack.popUint()
                );
                break;
            case 30041:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.MicQueue.class).onChorusTopMultiMicLeave(unpack.popUint(), unpack.popUint());
                break;
            case 30042:
                // A uint followed by a byte array.
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.KickOff.class).onJoinChannelKickOff(unpack.popUint(), unpack.popByteArray());
                break;
            case 30043:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.ChannelText.class).onTextChatServiceResult(TypeInfo.ChannelTextReject.valueOf(unpack.popInt()));
                break;
            case 30044:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.UserCtrl.class).onQueryUserTextVoiceIsDisableRes(
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popBool(),
                        unpack.popBool()
                );
                break;
            case 30045:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.UserChange.class).onChannelUserAdded(unpack.popList(TypeInfo.ChannelUserInformation.class));
                break;
            case 30046:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.UserChange.class).onChannelUserRemove(unpack.popUintList());
                break;
            case 30047:
                // Routes 30047 to 30065 all go to ChannelCallback.ChannelSessionProxy; several
                // carry no payload.
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.ChannelSessionProxy.class).onSignal2MediaProxy(
                        unpack.popUint(),
                        unpack.popByteArray()
                );
                break;
            case 30048:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.ChannelSessionProxy.class).onChangeSubChannelProxy(
                        unpack.popUint(),
                        unpack.popUint());
                break;
            case 30049:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.ChannelSessionProxy.class).onPrepareProxy(
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popByteArray()
                );
                break;
            case 30050:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.ChannelSessionProxy.class).onUnPrepareProxy();
                break;
            case 30051:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.ChannelSessionProxy.class).onOpenMicProxy();
                break;
            case 30052:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.ChannelSessionProxy.class).onCloseMicProxy();
                break;
            case 30053:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.ChannelSessionProxy.class).onPauseProxy();
                break;
            case 30054:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.ChannelSessionProxy.class).onResumeProxy();
                break;
            case 30055:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.ChannelSessionProxy.class).onVideoPauseProxy();
                break;
            case 30056:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.ChannelSessionProxy.class).onVideoResumeProxy();
                break;
            case 30057:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.ChannelSessionProxy.class).onSwitchMediaVoiceProxy(unpack.popBool());
                break;
            case 30058:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.ChannelSessionProxy.class).onSetAudioModeProxy(unpack.popBool());
                break;
            case 30059:
                // Routes 30059 and 30060 read two longs, and route 30062 one; they are the only
                // cases that call popLong.
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.ChannelSessionProxy.class).onOpenVideoProxy(
                        unpack.popLong(),
                        unpack.popLong()
                );
                break;
            case 30060:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.ChannelSessionProxy.class).onCloseVideoProxy(
                        unpack.popLong(),
                        unpack.popLong()
                );
                break;
            case 30061:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.ChannelSessionProxy.class).onSwitchNotifyPictureData(unpack.popBool());
                break;
            case 30062:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.ChannelSessionProxy.class).onReleasePictureData(unpack.popLong());
                break;
            case 30063:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.ChannelSessionProxy.class).onUpdateAuidoMinBuffer(unpack.popUint());
                break;
            case 30064:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.ChannelSessionProxy.class).onSetApplicationType(unpack.popUint());
                break;
            case 30065:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.ChannelSessionProxy.class).onSetLowLateNcyMode(unpack.popBool());
                break;
            case 30066:
                // Routes 30066 to 30069 call ChannelCallback.Audio methods that take no arguments.
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.Audio.class).onMicStateInfoEvent();
                break;
            case 30067:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.Audio.class).onHandsfreeStateEvent();
                break;
            case 30068:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.Audio.class).onAudioCaptureErrorEvent();
                break;
            case 30069:
                DoctorCallbackRegistry.INSTANCE.getCallback(ChannelCallback.Audio.class).onAudioRenderErrorEvent();
                break;
            // Routes 40001 to 40011 go to the nested EntCallback interfaces; the first four carry
            // no payload.
            case 40001:
                DoctorCallbackRegistry.INSTANCE.getCallback(EntCallback.Flower.class).onFlowerInfoUpdate();
                break;
            case 40002:
                DoctorCallbackRegistry.INSTANCE.getCallback(EntCallback.GiftReady.class).onPaidGiftsReady();
                break;
            case 40003:
                DoctorCallbackRegistry.INSTANCE.getCallback(EntCallback.GiftReady.class).onFreeGiftsReady();
                break;
            case 40004:
                DoctorCallbackRegistry.INSTANCE.getCallback(EntCallback.GiftReady.class).onAllGiftsReady();
                break;
            case 40005:
                // The explicit type argument on popPackable names the same type the class argument
                // gives, so it does not change what is read.
                DoctorCallbackRegistry.INSTANCE.getCallback(EntCallback.GiftBroadcast.class).onEntPaidGiftBroadcast(
                        unpack.popUint(),
                        unpack.popString(),
                        unpack.popString(),
                        unpack.<TypeInfo.EntGiftInfo>popPackable(TypeInfo.EntGiftInfo.class),
                        unpack.popUint()
                );
                break;
            case 40006:
                DoctorCallbackRegistry.INSTANCE.getCallback(EntCallback.GiftBroadcast.class).onEntFreeGiftBroadcast(
                        unpack.popUint(),
                        unpack.popString(),
                        unpack.popString(),
                        unpack.<TypeInfo.EntGiftInfo>popPackable(TypeInfo.EntGiftInfo.class),
                        unpack.popUint()
                );
                break;
            case 40007:
                DoctorCallbackRegistry.INSTANCE.getCallback(EntCallback.ComboFloatEffects.class).onEntComboFloatEffectsMobBC(
                        unpack.<TypeInfo.EntComboGiftInfo>popPackable(TypeInfo.EntComboGiftInfo.class)
                );
                break;
            case 40008:
                DoctorCallbackRegistry.INSTANCE.getCallback(EntCallback.ComboFloatAllChannelNotify.class).onEntComboAllChannelNotifyMobBC(
                        unpack.<TypeInfo.EntComboAllGiftInfo>popPackable(TypeInfo.EntComboAllGiftInfo.class)
                );
                break;
            case 40009:
                // The result int comes first and becomes an EntPaidGiftResult; route 40010 reads
                // the same layout but uses EntFreeGiftResult.
                DoctorCallbackRegistry.INSTANCE.getCallback(EntCallback.SendGiftRsp.class).onEntSendPaidGiftRsp(
                        TypeInfo.EntPaidGiftResult.valueOf(unpack.popInt()),
                        unpack.<TypeInfo.EntGiftInfo>popPackable(TypeInfo.EntGiftInfo.class),
                        unpack.popUint()
                );
                break;
            case 40010:
                DoctorCallbackRegistry.INSTANCE.getCallback(EntCallback.SendGiftRsp.class).onEntSendFreeGiftRsp(
                        TypeInfo.EntFreeGiftResult.valueOf(unpack.popInt()),
                        unpack.<TypeInfo.EntGiftInfo>popPackable(TypeInfo.EntGiftInfo.class),
                        unpack.popUint()
                );
                break;
            case 40011:
                DoctorCallbackRegistry.INSTANCE.getCallback(EntCallback.SendGiftRsp.class).onEntMoneyConfirm(
                        unpack.<TypeInfo.EntGiftMoneyConfig>popPackable(TypeInfo.EntGiftMoneyConfig.class)
                );
                break;
            // Routes 50001 to 50005 go to BpdCallback.BpdServiceRes.
            case 50001:
                DoctorCallbackRegistry.INSTANCE.getCallback(BpdCallback.BpdServiceRes.class).onBpdPropsJsonArrived(
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popString()
                );
                break;
            case 50002:
                DoctorCallbackRegistry.INSTANCE.getCallback(BpdCallback.BpdServiceRes.class).onBuyBPDPropsSuccess(
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint()
                );
                break;
            case 50003:
                DoctorCallbackRegistry.INSTANCE.getCallback(BpdCallback.BpdServiceRes.class).onSendPropsBroadcast(
                        unpack.<TypeInfo.BPDSendPropsInfo>popPackable(TypeInfo.BPDSendPropsInfo.class)
                );
                break;
            case 50004:
                DoctorCallbackRegistry.INSTANCE.getCallback(BpdCallback.BpdServiceRes.class).onSendPropsUnicast(
                        unpack.popUint(),
                        unpack.<TypeInfo.BPDSendPropsInfo>popPackable(TypeInfo.BPDSendPropsInfo.class)
                );
                break;
            case 50005:
                DoctorCallbackRegistry.INSTANCE.getCallback(BpdCallback.BpdServiceRes.class).onBpdChargeSuccess(
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popUint(),
                        unpack.popString()
                );
                break;
            // Routes 60001 to 60008 go to the nested SelfInfoCallback interfaces.
            case 60001:
                DoctorCallbackRegistry.INSTANCE.getCallback(SelfInfoCallback.SelfInfo.class).onSelfInfoReady();
                break;
            case 60002:
                DoctorCallbackRegistry.INSTANCE.getCallback(SelfInfoCallback.SelfInfo.class).onUpdateMyInfo(unpack.popBool());
                break;
            case 60003:
                DoctorCallbackRegistry.INSTANCE.getCallback(SelfInfoCallback.Favorite.class).onFavoriteReady();
                break;
            case 60004:
                DoctorCallbackRegistry.INSTANCE.getCallback(SelfInfoCallback.Favorite.class).onAddFavorite(unpack.popBool(), unpack.popUint());
                break;
            case 60005:
                DoctorCallbackRegistry.INSTANCE.getCallback(SelfInfoCallback.Favorite.class).onRemoveFavorite(unpack.popBool(), unpack.popUint());
                break;
            case 60006:
                DoctorCallbackRegistry.INSTANCE.getCallback(SelfInfoCallback.Guild.class).onGuildReady();
                break;
            case 60007:
                DoctorCallbackRegistry.INSTANCE.getCallback(SelfInfoCallback.Guild.class).onLeaveGuild(unpack.popBool(), unpack.popUint());
                break;
            case 60008:
                DoctorCallbackRegistry.INSTANCE.getCallback(SelfInfoCallback.HdLogo.class).onUpdateHdLogo(unpack.popUint(), unpack.popString());
                break;
            // Routes 70001 to 70003 go to the nested AppCallback interfaces; only 70003 reads a
            // field, an int turned into a YYFeedbackStatus.
            case 70001: 
                DoctorCallbackRegistry.INSTANCE.getCallback(AppCallback.MediaInterfaceProxy.class).onInitMediaInterface();
                break;
            case 70002: 
                DoctorCallbackRegistry.INSTANCE.getCallback(AppCallback.MediaInterfaceProxy.class).onDeInitMediaInterface();
                break;
            case 70003:
                DoctorCallbackRegistry.INSTANCE.getCallback(AppCallback.Feedback.class).onFeedback(TypeInfo.YYFeedbackStatus.valueOf(unpack.popInt()));
                break;
            default:
                // Logs under the tag "Core"; route 99 logs "not matched handler found for
                // dispatchId: 99". Nothing is thrown and the decoded buffer is dropped.
                Log.e("Core", "not matched handler found for dispatchId: " + String.valueOf(route));
        }
    }
	
	/**
	 * Each call returns a new Runnable that keeps the handle and passes it to runNDKTaskInUIThread
	 * only when run.
	 */
	private static Runnable liter(final long task) {
		return new Runnable() {
			@Override
			public void run() {
				runNDKTaskInUIThread(task);
			}
		};
	}

	/**
	 * Uses the communicator when init supplied one, otherwise posts to mHandler; when neither
	 * field is set, mHandler.post throws NullPointerException. The boolean returned by post is not
	 * checked, so a task refused by the Handler is dropped without notice.
	 */
	public static void asyncRun(final long task) {
		if (mCommunicator != null) {
			mCommunicator.transmit(liter(task));
		} else {
			mHandler.post(liter(task));
		}
	}
	
	/**
	 * Absolute path of the app's private files directory, read from mContext.
	 */
	public static String AppRootPath() {
		return mContext.getFilesDir().getAbsolutePath();
	}
	
	/**
	 * Absolute path of the app's cache directory, read from mContext.
	 */
	public static String AppCachePath() {
		return mContext.getCacheDir().getAbsolutePath();
	}
	
	/**
	 * Delegates to SdkAppender.
	 */
	public static String AppLogPath() {
		return SdkAppender.getLogDir();
	}
	
	/**
	 * Delegates to SdkAppender, like AppLogPath.
	 */
	public static String AppLogRootPath() {
		return SdkAppender.getLogRootDir();
	}
	
	/**
	 * Returns nothing; it pushes the AssetManager of mContext into native code through
	 * setAssetManager.
	 */
	public static void getAssetManager() {
		setAssetManager(mContext.getAssets());
	}
	
	/**
	 * Runs DwItna.exec on data with mContext and returns a copy of its output of the same length.
	 * A null result from exec throws NullPointerException at the length read.
	 */
	public static byte[] calAntiCode(int antiCodeId, byte[] data) {
		byte[] itnaData = DwItna.exec(mContext, data);
		byte[] itnaData2 = new byte[itnaData.length];
		// The copy gives the caller its own array, so changes to either array do not reach the
		// other.
		System.arraycopy(itnaData, 0, itnaData2, 0, itnaData.length);
		return itnaData2;
	}
	
	/**
	 * Passes the three values to UAuth.setTicket unchanged.
	 */
	public static void setTicket(String ydid, String imid, byte[] ticket) {
		UAuth.setTicket(ydid, imid, ticket);
	}
	
	/**
	 * A null or empty imid selects getTokenB with ydid alone; any other imid selects getTokenB2
	 * with both values.
	 */
	public static byte[] getToken(String ydid, String imid) {
		if (imid == null || imid.isEmpty()) {
			return UAuth.getTokenB(ydid);
		} else {
			return UAuth.getTokenB2(ydid, imid);
		}
	}
	
	/**
	 * A null token from UAuth.getToken2 becomes "", so callers receive a non-null String.
	 */
	public static String getTokenBase64(String ydid, String ip) {
		String tkn = UAuth.getToken2(ydid, ip);
		if (tkn == null) {
			return "";
		} else {
			return tkn;
		}
	}
	
	/**
	 * Returns -1 when there is no usable network and the ConnectivityManager TYPE_ value
	 * otherwise, for example 0 for TYPE_MOBILE and 1 for TYPE_WIFI; -1 keeps "no network" apart
	 * from mobile's 0.
	 */
	public static int hasNetwork() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// A network passes if it is connected, or if it is both available and connecting. With no
		// active network, or one that is neither connected nor available while connecting, the
		// result is -1.
		if (ni == null || (!ni.isConnected() && !(ni.isAvailable() && ni.isConnectedOrConnecting()))) {
			return -1;
		}
		return ni.getType(); 
	}
	
	/**
	 * Takes its Context as an argument instead of reading mContext; onNetworkReceive passes
	 * mContext. A connecting but not yet connected network counts as false here, unlike in
	 * hasNetwork.
	 */
	static public boolean isConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
			    Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetInfo != null && activeNetInfo.isConnected();
	}
	
	/**
	 * A constant true; both startRun variants check it before loading the IM wrapper library.
	 */
	public static boolean buildWithIm() {
		return true;
	}
	
	// returns 5 for wifi, 2 for 3G and faster mobile, 1 for 2G, 0 otherwise
	public static int getNetworkType() {
		// getSystemService runs outside the try block, so only the getActiveNetworkInfo call is
		// guarded.
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(
			    Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo activeNetInfo = null;
		try {
			// Any exception from the lookup prints its trace and reports 0.
			activeNetInfo = cm.getActiveNetworkInfo();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		if (activeNetInfo == null) {
			return 0;
		}
		int nType = activeNetInfo.getType();

		// WIMAX is grouped with Wi-Fi and reports 5.
		if (nType == ConnectivityManager.TYPE_WIFI
				|| nType == ConnectivityManager.TYPE_WIMAX) {
			return 5;
		} else if (nType == ConnectivityManager.TYPE_MOBILE) {
			// Only mobile networks look at the subtype: LTE or HSPA give 2, EDGE or GPRS give 1,
			// and any subtype not listed, such as NETWORK_TYPE_UNKNOWN, falls out of the switch to
			// the final 0.
			int nSubType = activeNetInfo.getSubtype();
			
			switch (nSubType) {
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_LTE:
				return 2;
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return 1;
			}
		}
		// Reached for mobile subtypes not listed and for any type other than Wi-Fi, WIMAX or
		// mobile, such as Ethernet.
		return 0;
	}
}
