// Stand-in for the update SDK's download result (com.yy.update): where the package went.
package com.yy.update.listener.result;

public final class ApkDownloadResult {
    public final String path;

    public ApkDownloadResult(String path) {
        this.path = path;
    }
}
