/*
 * Checks the app's boot: YYAppModel.init starts the models, which log in as a guest and report the
 * transmit service as ready. A single listener implements both callbacks and appends each result
 * to a shared list. The test then alternates short sleeps, which let the IO thread work, with
 * main-looper drains, which deliver the SDK's answers. It stops once both events are in.
 */
package com.yy.appmodel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yy.a.appmodel.notification.callback.MLoginCallback;
import com.yy.a.appmodel.notification.callback.MTransmitCallback;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** The app's boot logs in as a guest and gets the transmit service ready. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class YYAppModelTest {
    /**
     * Written only from the main looper, as listeners are called there, so the test thread reads
     * it without a race.
     */
    private final List<Object> events = new ArrayList<Object>();

    class Listener implements MLoginCallback.GuestResult, MTransmitCallback.ITransmitServer {
        @Override
        public void onGuestResult(TypeInfo.LoginResult result, String message) {
            events.add(result);
        }

        @Override
        public void onServiceReady(boolean ready) {
            events.add(ready);
        }
    }

    @Test
    public void bootLogsInAsAGuestAndTheServiceBecomesReady() throws InterruptedException {
        // Registered before init so that neither the guest result nor the ready flag can fire
        // before anyone is listening.
        DoctorCallbackRegistry.INSTANCE.register(new Listener());

        YYAppModel.INSTANCE.init(RuntimeEnvironment.getApplication());
        // The models start on the IO thread; the SDK answers on the main looper.
        for (int i = 0; i < 100 && events.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The order is fixed: the guest login result comes first, then the service-ready flag.
        assertEquals(Arrays.asList(TypeInfo.LoginResult.LoginResultSucceeded, true), events);
    }
}
