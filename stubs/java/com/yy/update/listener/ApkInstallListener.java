// Stand-in for the update SDK's install listener (com.yy.update): see UpdateManager.
package com.yy.update.listener;

import com.yy.update.listener.result.ApkInstallResult;

public interface ApkInstallListener {
    void onInstallFailed(int code, ApkInstallResult info);
}
