// Stand-in for the update SDK's download listener (com.yy.update): see UpdateManager.
package com.yy.update.listener;

import com.yy.update.listener.result.ApkDownloadResult;

public interface ApkDownloadListener {
    void onDownloadApkProgress(long total, long loaded);

    void onDownloadUpdateConfigStatus(int status, String message);

    void onDownloadApkStatus(boolean result, int error, ApkDownloadResult info);
}
