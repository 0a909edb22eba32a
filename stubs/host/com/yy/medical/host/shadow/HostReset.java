package com.yy.medical.host.shadow;

import com.yy.a.appmodel.live.RecentSearch;
import com.yy.a.appmodel.live.VideoCenter;
import com.yy.appmodel.LoginModel;
import com.yy.appmodel.YYAppModel;
import com.yy.app.appmodel.http.HttpCache;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.medical.home.video.PlaybackPreferences;
import com.yy.medical.host.sdk.HostState;
import com.yy.sdk.Core;
import com.yy.udbsdk.UICalls;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Not a stand-in: Robolectric's reset hook for the stand-ins (listed in
 * src/test/resources/META-INF/services). After each test it drops the host state and stops the
 * HTTP stand-in. The tests share one process, so it also clears what a new process would start
 * without: the callback store's registrations, Core's network receiver, which Core registers
 * only once, on the first test's application, the IM model's time of its last send, which a
 * new test's clock, started again, would find in its future, and its word that the own info is
 * ready, which a guest of the next test would take as its own, the search history's store, which
 * keeps the first application it is given, the departments VideoCenter loaded once, the player
 * screens' kept position, the HTTP answers kept in memory, the login model's idea of who is
 * logged in, and the accounts and codes of the UDB stand-in. It adds no shadows;
 * robolectric.properties lists them.
 */
public class HostReset implements ShadowProvider {

    @Override
    public void reset(ClassTracker classTracker) {
        HostState.reset();
        ReflectionHelpers.<List<?>>getField(DoctorCallbackRegistry.INSTANCE, "handlers").clear();
        ReflectionHelpers.setStaticField(Core.class, "networkStateReceiver", null);
        ReflectionHelpers.setField(YYAppModel.INSTANCE.imModel(), "mLastSendTime", 0L);
        ReflectionHelpers.setField(YYAppModel.INSTANCE.imModel(), "selfInfoReady", false);
        ReflectionHelpers.setStaticField(RecentSearch.class, "mInstance", null);
        ReflectionHelpers.setField(VideoCenter.INSTANCE, "officeVideoList", null);
        PlaybackPreferences.setPlaying(false);
        PlaybackPreferences.setPosition(0);
        ReflectionHelpers.<Map<?, ?>>getStaticField(HttpCache.class, "instances").clear();
        ReflectionHelpers.setField(YYAppModel.INSTANCE.loginModel(), "loginState", LoginModel.State.GUEST_LOGIN);
        ReflectionHelpers.setField(YYAppModel.INSTANCE.loginModel(), "lastLoginUid", 0L);
        ReflectionHelpers.<Map<?, ?>>getStaticField(UICalls.class, "ACCOUNTS").clear();
        ReflectionHelpers.<Map<?, ?>>getStaticField(UICalls.class, "SENT_CODES").clear();
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
