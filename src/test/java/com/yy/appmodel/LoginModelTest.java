/*
 * Checks that logging in with a wrong password reports a password error together with the app's
 * localized message. It also checks that a second attempt with the right password succeeds, leaves
 * the user logged in and sets the expected uid. The listener writes onError as a [result, message]
 * pair and onSuccess as a marker string into one list, so the final assert checks the order of the
 * outcomes. The main looper is drained after each login so that the first result is in before the
 * second attempt starts.
 */
package com.yy.appmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.yy.a.appmodel.notification.callback.MLoginCallback;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** Logging in with an account's name and password gives the result the login screens show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginModelTest {
    /**
     * Mixed element types: an error becomes a two-item list and a success becomes the string
     * "success".
     */
    private final List<Object> results = new ArrayList<Object>();
    private final MLoginCallback.Result listener = new MLoginCallback.Result() {
        @Override
        public void onSuccess() {
            results.add("success");
        }

        @Override
        public void onError(TypeInfo.LoginResult result, String message) {
            results.add(Arrays.asList(result, message));
        }
    };
    private final LoginModel loginModel = new LoginModel();

    @After
    public void tearDown() {
        DoctorCallbackRegistry.INSTANCE.unregister(listener);
        loginModel.unInit();
    }

    @Test
    public void aWrongPasswordIsReportedAsSuchAndTheRightOneLogsTheUserIn() {
        Application app = RuntimeEnvironment.getApplication();
        Handler main = new Handler(Looper.getMainLooper());
        // The same main-looper handler is passed for both handler parameters, so all of the
        // model's posted work runs when the looper is drained.
        loginModel.init(app, main, main);
        DoctorCallbackRegistry.INSTANCE.register(listener);

        loginModel.login("zhangsan", "zs2015");
        shadowOf(Looper.getMainLooper()).idle();
        loginModel.login("zhangsan", "zs2014");
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly two entries are expected: first the error pair with the message from the app's
        // resources, then the success marker.
        assertEquals(Arrays.asList(Arrays.asList(TypeInfo.LoginResult.LoginResultPasswdError,
                app.getString(R.string.err_wrong_password)), "success"), results);
        assertTrue(loginModel.isUserLogin());
        assertEquals(50001, loginModel.getUid());
    }
}
