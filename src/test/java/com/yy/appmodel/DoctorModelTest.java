/*
 * Checks that a medical login made after a user login reaches the registered login-screen callback
 * exactly once, with success. The test sets up the config, the service parser, the transmit model,
 * the protocol parser and the doctor model, all on one main-looper handler. It then registers the
 * listener and logs a user in through the SDK. Finally it drains the main looper so that every
 * queued reply and callback runs before the asserts. The two models are fields so that tearDown
 * can uninit the same instances the test started.
 */
package com.yy.appmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.yy.a.appmodel.config.MedicalConfig;
import com.yy.a.appmodel.notification.callback.MedicalLoginUiCallBack;
import com.yy.app.appmodel.http.Http;
import com.yy.appmodel.channel.MedicalServiceParser;
import com.yy.base.core.notification.DoctorCallbackRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** The medical login goes over the transmit channel and its decoded reply reaches the login screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DoctorModelTest {
    /**
     * Each onLoginResult call appends its flag, so the final assert checks both how many calls
     * came and what they carried.
     */
    private final List<Boolean> results = new ArrayList<Boolean>();
    private final MedicalLoginUiCallBack.IMedicalLoginUser listener = new MedicalLoginUiCallBack.IMedicalLoginUser() {
        @Override
        public void onLoginResult(boolean succeeded) {
            results.add(succeeded);
        }

        @Override
        public void onTimeOut() {
        }
    };
    /**
     * JUnit makes a new instance for each test method, so these models are fresh per test and are
     * the ones tearDown uninits.
     */
    private final TransmitModel transmit = new TransmitModel();
    private final DoctorModel doctorModel = new DoctorModel();

    @After
    public void tearDown() {
        // The registry is a process-wide singleton, so a listener left registered would keep
        // receiving calls in later tests.
        DoctorCallbackRegistry.INSTANCE.unregister(listener);
        doctorModel.unInit();
        transmit.unInit();
    }

    @Test
    public void aLoggedInUsersMedicalLoginIsAnsweredOverTheTransmitChannel() {
        Application app = RuntimeEnvironment.getApplication();
        // Every model posts to this one main-looper handler, so a single idle() later runs all of
        // their queued work on the test thread.
        Handler main = new Handler(Looper.getMainLooper());
        MedicalConfig.init(app);
        MedicalServiceParser.init(main);
        transmit.init(app, main);
        ProtocolParserModel.getInstance().init(app, main);
        doctorModel.setHttp(new Http());
        doctorModel.init(app, main);
        DoctorCallbackRegistry.INSTANCE.register(listener);
        // A user login makes the transmit service ready, on which the doctor model logs in.
        com.yy.sdk.LoginModel.login("lisi", "ls2014", null);
        // Runs every task due on the main looper, including tasks posted while it runs, so the
        // whole login chain finishes here.
        shadowOf(Looper.getMainLooper()).idle();

        // A singleton list of true fails both when the callback never fired and when it fired more
        // than once.
        assertEquals(Collections.singletonList(true), results);
        assertTrue(doctorModel.isMedicalServerLogin());
    }
}
