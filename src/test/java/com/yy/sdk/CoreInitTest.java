/*
 * Runs Core.init under the RecordingCore shadow and checks that it starts TestService, then checks
 * that two connectivity broadcasts, sent before and after the active network is cleared, report
 * states 1 and 0.
 */
package com.yy.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Core.init starts the SDK's service and, from then on, tells the native core of each network change. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingCore.class)
public class CoreInitTest {

    @Test
    public void initGoesOnWithoutTheNativeLibrariesStartsTheServiceAndReportsNetworkChanges() {
        // RecordingCore's fields are static and ModelPackingTest uses them too, so they are
        // cleared first.
        RecordingCore.reset();
        Application app = RuntimeEnvironment.getApplication();

        Core.init(app, new Handler(Looper.getMainLooper()));

        assertEquals(TestService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the queued main-looper work, so this broadcast's state is recorded before the
        // network changes.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1, 0), RecordingCore.networkStates);
    }
}
