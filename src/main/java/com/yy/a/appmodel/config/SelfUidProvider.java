/*
 * Gives the statistics library the current user id: each call reads SelfInfoModel.uid(), logs it
 * under the "hiido" tag, and returns it.
 */
package com.yy.a.appmodel.config;

import com.yy.base.util.log.DebugLog;
import com.yy.sdk.SelfInfoModel;
import com.yy.statistics.api.UidProvider;

final class SelfUidProvider implements UidProvider {
    final YYSdkConfig config;

    SelfUidProvider(YYSdkConfig config) {
        this.config = config;
    }

    @Override
    public final long getCurrentUid() {
        final long uid = SelfInfoModel.uid();
        DebugLog.info("hiido", String.format("-- APP uid = %s --", uid));
        return uid;
    }
}
