// Stand-in for the update SDK's manager (com.yy.update), whose update server cannot be had here.
// It answers from the latest version it is given: with none newer than the app's, a query gets
// 204 ("no need"); with a newer one, 200 and its note, and a download reports its progress over two
// seconds and then success. Answers come on the main thread, as the SDK's do.
package com.yy.update;

import android.os.Handler;
import android.os.Looper;

import com.yy.update.listener.ApkDownloadListener;
import com.yy.update.listener.ApkInstallListener;
import com.yy.update.listener.UpdateQueryListener;
import com.yy.update.listener.result.ApkDownloadResult;
import com.yy.update.listener.result.ApkInstallResult;
import com.yy.update.listener.result.UpdateQueryResult;

import java.io.File;

public final class UpdateManager {

    private static final UpdateManager INSTANCE = new UpdateManager();
    private static final int CODE_NEW_VERSION = 200;
    private static final int CODE_NO_NEED = 204;
    private static final int ERROR_NOTHING_TO_INSTALL = 1;
    private static final long PACKAGE_SIZE = 4 * 1024 * 1024;
    private static final long QUARTER_MILLIS = 500;

    private final Handler main = new Handler(Looper.getMainLooper());
    private UpdateConfig config;
    private String latestVersion;
    private String latestNote;
    private ApkDownloadResult downloaded;

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    public void init(UpdateConfig updateConfig) {
        config = updateConfig;
    }

    /**
     * The version the update server offers, and its note.
     */
    public void setLatestVersion(String version, String note) {
        latestVersion = version;
        latestNote = note;
    }

    public void queryUpdate(long uid, long imId, final UpdateQueryListener listener) {
        log("queryUpdate uid=%d imid=%d", uid, imId);
        final boolean newer = hasNewerVersion();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (newer) {
                    listener.onQueryResult(CODE_NEW_VERSION, new UpdateQueryResult(latestNote));
                } else {
                    listener.onQueryResult(CODE_NO_NEED, null);
                }
            }
        });
    }

    /**
     * Reports the package's bytes arriving in quarters, one every QUARTER_MILLIS, then the
     * outcome; without a newer version there is nothing to download and the outcome is a failure.
     */
    public void download(final ApkDownloadListener listener) {
        if (!hasNewerVersion()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadApkStatus(false, CODE_NO_NEED, null);
                }
            });
            return;
        }
        for (int quarter = 1; quarter <= 4; quarter++) {
            final long loaded = PACKAGE_SIZE * quarter / 4;
            main.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadApkProgress(PACKAGE_SIZE, loaded);
                }
            }, (quarter - 1) * QUARTER_MILLIS);
        }
        final String path = new File(config.downloadDir, config.product + "-" + latestVersion + ".apk").getPath();
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                downloaded = new ApkDownloadResult(path);
                listener.onDownloadApkStatus(true, 0, downloaded);
            }
        }, 4 * QUARTER_MILLIS);
    }

    /**
     * Installing needs a downloaded package; the installer itself belongs to the device.
     */
    public void install(final ApkInstallListener listener) {
        if (downloaded == null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInstallFailed(ERROR_NOTHING_TO_INSTALL, new ApkInstallResult());
                }
            });
        }
    }

    public void release() {
        downloaded = null;
    }

    private boolean hasNewerVersion() {
        return latestVersion != null && config != null && compare(latestVersion, config.version) > 0;
    }

    /**
     * Compares dotted version names number by number: "1.10" is newer than "1.9".
     */
    static int compare(String a, String b) {
        String[] x = a.split("[^0-9]+");
        String[] y = (b == null ? "" : b).split("[^0-9]+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private void log(String format, Object... args) {
        if (config != null && config.logger != null) {
            config.logger.log(4, format, args);
        }
    }
}
