/*
 * Checks for and installs app updates. init registers this model and configures the update SDK
 * with a download folder under the app root, plus the app version and channel.
 * queryLastVersionInfo takes one of two paths. Snapshot builds fetch a text file through the Http
 * set by setHttp. Other builds ask UpdateManager, and QueryCallback turns its result code into one
 * of three notifications. downloadApk and installApk start the SDK steps, and download progress
 * and the download result are relayed to UpdateProgerss listeners.
 */
package com.yy.appmodel;

import android.app.Application;
import android.os.Handler;

import com.duowan.mobile.utils.StringUtils;
import com.yy.app.appmodel.http.Http;
import com.yy.app.appmodel.http.HttpHelper;
import com.yy.a.appmodel.util.AppInfoUtil;
import com.yy.a.appmodel.util.YYFileUtils;
import com.yy.base.util.log.DebugLog;
import com.yy.base.core.notification.Registry;
import com.yy.sdk.TypeInfo;
import com.yy.update.UpdateConfig;
import com.yy.update.UpdateManager;
import com.yy.update.listener.ApkDownloadListener;
import com.yy.update.listener.ApkInstallListener;
import com.yy.update.listener.UpdateQueryListener;
import com.yy.update.listener.result.ApkDownloadResult;
import com.yy.update.listener.result.ApkInstallResult;
import com.yy.update.listener.result.UpdateQueryResult;
import com.yy.update.log.UpdateLogger;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateModel extends Model {

	/**
	 * Values switched on by sendNotify; each maps to one UpdateCallback listener.
	 */
	private static final int NOTIFY_UPDATE_AVAILABLE = 0;
	private static final int NOTIFY_UPDATE_ERROR = 1;
	private static final int NOTIFY_UPDATE_NOT_AVAILABLE = 2;

	/**
	 * Nothing in this class assigns it; while it is null, notifySnapShot reports that no update is
	 * needed.
	 */
	String snapShotUrl;

	private Http http;
	private String mUpdateNote;// 更新说明

	@Override
	public void init(Application application, Handler handler) {
		super.init(application, handler);
		Registry.INSTANCE.register(this);
		initSDK();
	}

	private void querySnapShot() {
		// Uses the Http given to setHttp, so setHttp must run before a snapshot query.
		HttpHelper.get(http, "yymedical.txt", new SnapShotCallback(this));

	}

	final void notifySnapShot() {
		if (snapShotUrl != null) {
			// For example, a URL containing "SNAPSHOT-1234" yields build 1234, which is compared
			// with the installed build; find takes the first match.
			Pattern p = Pattern.compile("SNAPSHOT-(\\d+)");
			Matcher m = p.matcher(snapShotUrl);
			if (m.find()) {
				int build = Integer.parseInt(m.group(1));
				DebugLog.verbose(this, "svn build %s", build);
				int curBuild = AppInfoUtil.getSvnBuildVersion(getApplication());
				// Only a strictly newer build notifies SnapShot; an equal or older build falls
				// through to UpdateNoNeed.
				if (build > curBuild) {
					Registry.INSTANCE
							.get(UpdateCallback.SnapShot.class)
							.onSnapShot(build, snapShotUrl);
					DebugLog.verbose(this, "notify %s %s", curBuild, snapShotUrl);
					return;
				}
			}
		}

		// Reached when the URL is null, has no SNAPSHOT number, or is not newer than the installed
		// build.
		Registry.INSTANCE.get(UpdateCallback.UpdateNoNeed.class)
				.onUpdateNoNeed();
	}

	public void setHttp(Http http) {
		this.http = http;
	}

	@Override
	public void clear() {

	}

	@Override
	public void unInit() {
		UpdateManager.getInstance().release();
	}

	public void queryLastVersionInfo() {
		if (AppInfoUtil.isSnapShot(getApplication())) {
			querySnapShot();
		} else {
			long uid = YYAppModel.INSTANCE.loginModel().getUid();
			TypeInfo.UserInfo myInfo = YYAppModel.INSTANCE.imModel().getMyInfo();
			// The IM id falls back to 0 while the user's own info is not loaded.
			long imId = (myInfo != null) ? myInfo.imId : 0;
			UpdateManager.getInstance().queryUpdate(uid, imId, new QueryCallback());
		}
	}

	public void downloadApk() {
		UpdateManager.getInstance().download(new DownloadCallback());
	}

	public void installApk() {
		UpdateManager.getInstance().install(new InstallCallback());
	}

	public String getLatestSnapShotUrl() {
		return snapShotUrl;
	}

	/**
	 * 初始化升级SDK
	 */
	private void initSDK() {
		// 更新包存放目录
		String updatePath = YYFileUtils.getRootDir() + File.separator + "update"
				+ File.separator;

		// 获取渠道ID
		String channelID = AppInfoUtil.getHiidoChannelID(getApplication());
		// 获取版本号
		String version = AppInfoUtil.getAppVersion(getApplication());

		UpdateConfig config = new UpdateConfig.Builder(
				getApplication()).setDownloadDir(updatePath)
				.setLogger(new UpdateSdkLogger()).setProduct("yymedical-android")
				.setVersion(version).setChannel(channelID).build();

		DebugLog.info("yymedical", "updateApp:version:%s,channel:%s", version, channelID);

		// Runs from init, so the manager is configured before queryUpdate, download or install use
		// it.
		UpdateManager.getInstance().init(config);
	}

	private final class QueryCallback implements UpdateQueryListener {

		@Override
		public void onQueryResult(int code, UpdateQueryResult result) {
			// 检查更新出错
			if (code == 101) {
				sendNotify(NOTIFY_UPDATE_ERROR);
			}
			// 不存在新版本
			else if (code == 204) {
				sendNotify(NOTIFY_UPDATE_NOT_AVAILABLE);
			} else if (code == 200)// 有新包
			{
				String updateNote = result.getUpdateNote();// 更新说明
				// The note is stored before the notification, so listeners calling getUpdateNote
				// or hasUpdate already see it.
				mUpdateNote = updateNote;
				sendNotify(NOTIFY_UPDATE_AVAILABLE);
			}
		}
	}

	private void sendNotify(int what) {
		switch (what) {
		case NOTIFY_UPDATE_AVAILABLE:
			Registry.INSTANCE.get(
					UpdateCallback.UpdateApkUrl.class)
					.onUpdateAPkUrl();
			break;

		case NOTIFY_UPDATE_ERROR:
			Registry.INSTANCE.get(
					UpdateCallback.UpdateError.class)
					.onUpdateError();
			break;

		case NOTIFY_UPDATE_NOT_AVAILABLE:
			Registry.INSTANCE.get(
					UpdateCallback.UpdateNoNeed.class)
					.onUpdateNoNeed();
			break;

		default:
			break;
		}

	}

	private static final class DownloadCallback implements ApkDownloadListener {// 下载apk的回调

		@Override
		public void onDownloadApkProgress(long total, long loaded) {
			if (total > 0) {
				// For example, 1 of 3 bytes gives 33.3, rounded up to 34; a total of zero or less
				// reports nothing, which avoids dividing by zero.
				int progress = (int) Math
						.ceil(loaded * 100.0 / total);
				Registry.INSTANCE.get(
						UpdateCallback.UpdateProgerss.class)
						.onDownloadProgress(progress);
			}
		}

		@Override
		public void onDownloadUpdateConfigStatus(int status, String message) {

		}

		@Override
		public void onDownloadApkStatus(boolean result, int error,
				ApkDownloadResult info) {
			// Only the success flag is forwarded; the error code and info are not passed on.
			Registry.INSTANCE.get(
					UpdateCallback.UpdateProgerss.class)
					.onDownloadRes(result);
		}
	}

	private final class InstallCallback implements ApkInstallListener {

		@Override
		public void onInstallFailed(int code, ApkInstallResult info) {
		}
	}

	// 按 android.util.Log 的优先级转发 SDK 日志
	private static final class UpdateSdkLogger implements UpdateLogger {

		@Override
		public final void log(int priority, String format, Object... args) {
			// Priorities 2 and 7, and any value other than 3 to 6, are logged as verbose.
			switch (priority) {
			case 3:
				DebugLog.debug("UpdateSDK", format, args);
				break;
			case 4:
				DebugLog.info("UpdateSDK", format, args);
				break;
			case 5:
				DebugLog.warn("UpdateSDK", format, args);
				break;
			case 6:
				DebugLog.error("UpdateSDK", format, args);
				break;
			default:
				DebugLog.verbose("UpdateSDK", format, args);
				break;
			}
		}

	}

	public String getUpdateNote() {
		return mUpdateNote;
	}
	
	/**
	 * 是否有更新日志
	 */
	public boolean hasUpdate(){
		// True only after a code-200 query stored a non-empty note; this class never clears the
		// note, so it stays true after a later 204.
		return !StringUtils.isEmpty(mUpdateNote);
	}

	/**
	 * Listener interfaces that this model looks up through Registry to report update events.
	 */
	public interface UpdateCallback {
		public interface SnapShot {
			void onSnapShot(int build, String url);
		}

		public interface UpdateProgerss {
			void onDownloadProgress(int progress);

			void onDownloadRes(boolean result);
		}

		public interface UpdateError {
			void onUpdateError();
		}

		public interface UpdateNoNeed {
			void onUpdateNoNeed();
		}

		public interface UpdateApkUrl {
			public void onUpdateAPkUrl();
		}
	}
}
