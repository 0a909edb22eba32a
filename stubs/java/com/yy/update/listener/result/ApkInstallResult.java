// Stand-in for the update SDK's install result (com.yy.update).
package com.yy.update.listener.result;

public final class ApkInstallResult {
}
