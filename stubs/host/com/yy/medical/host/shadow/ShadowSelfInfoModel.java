package com.yy.medical.host.shadow;

import com.yy.medical.host.sdk.HostState;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the natives of com.yy.sdk.SelfInfoModel: the logged-in user's uid and imid (0
 * for a guest or nobody) and the profile update, answered by the self-info service.
 */
@Implements(SelfInfoModel.class)
public class ShadowSelfInfoModel {

    @Implementation
    protected static void init() {
    }

    @Implementation
    protected static void uninit() {
    }

    @Implementation
    protected static long uid() {
        return HostState.get().selfInfo.uid();
    }

    @Implementation
    protected static long imid() {
        return HostState.get().selfInfo.imid();
    }

    @Implementation
    protected static TypeInfo.ModelCallResult updateSelfInfo(SelfInfoModel.UpdateInfo updateInfo) {
        synchronized (HostState.class) {
            return HostState.get().selfInfo.update(updateInfo);
        }
    }
}
