/*
 * Checks the rules of the login and register screens: input refused before sending, a wrong
 * password or SMS code, a phone registered twice, saved accounts picked from a list or by tapping
 * the portrait, and a kick when the same account signs in elsewhere. It reuses the lifecycle and
 * wait helpers of LoginJobTest and reads results from toasts, view texts and the app model
 * singleton. The SMS code is taken from log lines under the UICalls tag, so registration can be
 * completed without any other channel.
 */
package com.yy.medical.login;

import static com.yy.medical.login.LoginJobTest.back;
import static com.yy.medical.login.LoginJobTest.follow;
import static com.yy.medical.login.LoginJobTest.login;
import static com.yy.medical.login.LoginJobTest.pass;
import static com.yy.medical.login.LoginJobTest.shown;
import static com.yy.medical.login.LoginJobTest.startToMyTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.a.appmodel.notification.callback.MLoginCallback;
import com.yy.appmodel.YYAppModel;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.medical.R;
import com.yy.medical.app.MainActivity;
import com.yy.medical.host.sdk.HostState;
import com.yy.medical.profile.ProfileActivity;
import com.yy.medical.widget.dialog.Dialogs;
import com.yy.sdk.TypeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The login and register screens' checks, errors, saved accounts and a kick-off. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    public static String toast() {
        // Toasts use a custom view, so the message is read from its tv_toast text view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    static ActivityController<LoginActivity> loginScreen() {
        // Builds a login screen directly, without arriving from the my tab.
        return Robolectric.buildActivity(LoginActivity.class).setup();
    }

    static String text(ActivityController<?> screen, int id) {
        return ((TextView) screen.get().findViewById(id)).getText().toString();
    }

    /** The verify code that the UDB stand-in texted to mobile. */
    static String smsCode(String mobile) {
        // Scans every UICalls line and keeps the last six-digit code logged for this number, so a
        // resent code wins. It returns null when no code was logged.
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UICalls")) {
            // The number is placed into the pattern unquoted, which works because digits have no
            // special meaning in a regex.
            Matcher m = Pattern.compile("SMS to " + mobile + ".*?(\\d{6})").matcher(item.msg);
            if (m.find()) {
                code = m.group(1);
            }
        }
        return code;
    }

    /** A single tap at x on the view, confirmed once no second tap can follow. */
    static void tap(View view, float x) {
        // Down and up are 50 ms apart at y 10. The 500 ms pass then lets any double-tap window
        // expire, so the gesture counts as a single tap.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
        pass(500);
    }

    @Test
    public void aWrongPasswordShowsTheLoginErrorAndKeepsTheScreen() {
        ActivityController<MainActivity> main = startToMyTab();
        ActivityController<LoginActivity> login = loginScreen();
        login(login.get(), "zhangsan", "zs2015");
        // A wrong password shows the error toast, keeps the screen open, moves focus to the
        // password field and leaves the my tab logged out.
        assertEquals(login.get().getString(R.string.login_error), toast());
        assertFalse(login.get().isFinishing());
        assertTrue(login.get().findViewById(R.id.et_password).isFocused());
        assertTrue(shown(main.get(), R.id.logoutState));
    }

    @Test
    public void anEmptyAccountOrPasswordIsRefusedBeforeAnythingIsSent() {
        startToMyTab();
        ActivityController<LoginActivity> noAccount = loginScreen();
        // A blank account of spaces and an empty password each get their own toast. Afterwards no
        // one is logged in and no account is saved.
        login(noAccount.get(), "  ", "zs2014");
        assertEquals(noAccount.get().getString(R.string.err_empty_username), toast());
        ActivityController<LoginActivity> noPassword = loginScreen();
        login(noPassword.get(), "zhangsan", "");
        assertEquals(noPassword.get().getString(R.string.err_empty_password), toast());
        assertFalse(noPassword.get().isFinishing());
        assertFalse(YYAppModel.INSTANCE.loginModel().isUserLogin());
        assertTrue(YYAppModel.INSTANCE.loginModel().getAccounts().isEmpty());
    }

    @Test
    public void aPhoneRegisteredWithItsCodeIsLoggedInAndCanLogInAgainLater() {
        ActivityController<MainActivity> main = startToMyTab();
        main.get().findViewById(R.id.rl_header_container).performClick();
        ActivityController<LoginActivity> login = follow(main, LoginActivity.class);
        login.get().findViewById(R.id.tv_register).performClick();
        ActivityController<RegisterActivity> register = follow(login, RegisterActivity.class);
        ((TextView) register.get().findViewById(R.id.et_reg_account)).setText("13812345678");
        // Requesting a code disables the request button until the reply decides. After a refusal
        // the button is clickable again, as the later test checks.
        register.get().findViewById(R.id.rl_reg_img_again).performClick();
        pass(100);
        assertFalse(register.get().findViewById(R.id.rl_reg_img_again).isClickable());
        ((TextView) register.get().findViewById(R.id.et_reg_identify_code)).setText(smsCode("13812345678"));
        ((TextView) register.get().findViewById(R.id.et_reg_password)).setText("pass2014");
        register.get().findViewById(R.id.tv_reg_register).performClick();
        pass(100);
        // Registering finishes the register screen and also the login screen under it. The profile
        // screen then opens in its complete-profile form, with the nickname set to the phone
        // number.
        back(register, login);
        assertTrue(login.get().isFinishing());
        ActivityController<ProfileActivity> completeProfile = follow(login, ProfileActivity.class);
        assertTrue(shown(completeProfile.get(), R.id.profile_button_complete));
        assertFalse(shown(completeProfile.get(), R.id.profile_button_exit));
        assertEquals("13812345678", text(completeProfile, R.id.tv_nickname));

        // After logout, the new phone number and password log in like any other account.
        YYAppModel.INSTANCE.loginModel().logout(true);
        pass(100);
        ActivityController<LoginActivity> again = loginScreen();
        login(again.get(), "13812345678", "pass2014");
        assertTrue(again.get().isFinishing());
        assertTrue(YYAppModel.INSTANCE.loginModel().isUserLogin());
    }

    @Test
    public void aWrongSmsCodeOrAPhoneAlreadyRegisteredIsRefused() {
        startToMyTab();
        ActivityController<RegisterActivity> register = Robolectric.buildActivity(RegisterActivity.class).setup();
        TextView phone = (TextView) register.get().findViewById(R.id.et_reg_account);
        TextView code = (TextView) register.get().findViewById(R.id.et_reg_identify_code);
        phone.setText("13912345678");
        register.get().findViewById(R.id.rl_reg_img_again).performClick();
        pass(100);
        String sent = smsCode("13912345678");
        // Picks a code that cannot be the one sent: 000000, or 111111 if 000000 was sent.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        ((TextView) register.get().findViewById(R.id.et_reg_password)).setText("pass2014");
        register.get().findViewById(R.id.tv_reg_register).performClick();
        pass(100);
        assertEquals(register.get().getString(R.string.register_pic_code_error), toast());
        // A wrong code clears the code field and keeps the screen open.
        assertEquals("", code.getText().toString());
        assertFalse(register.get().isFinishing());

        code.setText(sent);
        register.get().findViewById(R.id.tv_reg_register).performClick();
        pass(100);
        assertTrue(register.get().isFinishing());
        register.pause();
        YYAppModel.INSTANCE.loginModel().logout(true);

        ActivityController<RegisterActivity> again = Robolectric.buildActivity(RegisterActivity.class).setup();
        ((TextView) again.get().findViewById(R.id.et_reg_account)).setText("13912345678");
        again.get().findViewById(R.id.rl_reg_img_again).performClick();
        pass(100);
        // Once the number is registered, it is refused as soon as a code is requested, and the
        // request button stays usable.
        assertEquals(again.get().getString(R.string.register_registered_error), toast());
        assertTrue(again.get().findViewById(R.id.rl_reg_img_again).isClickable());
    }

    @Test
    public void aSavedAccountIsChosenInTheListOrOnThePortraitLogsInWithItsStoredPasswordAndCanBeRemoved() {
        startToMyTab();
        // Two accounts log in and out in turn. The last one used is prefilled and listed first.
        YYAppModel.INSTANCE.loginModel().login("zhangsan", "zs2014");
        pass(100);
        YYAppModel.INSTANCE.loginModel().logout(true);
        YYAppModel.INSTANCE.loginModel().login("lisi", "ls2014");
        pass(100);
        YYAppModel.INSTANCE.loginModel().logout(true);
        pass(100);

        ActivityController<LoginActivity> login = loginScreen();
        assertEquals("lisi", text(login, R.id.et_account));
        login.get().findViewById(R.id.iv_account_drop).performClick();
        ListView rows = (ListView) login.get().accountPopup.getContentView();
        // The popup list is measured and laid out by hand so that its rows exist as children.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        assertEquals(2, rows.getChildCount());
        rows.performItemClick(rows.getChildAt(1), 1, 0);
        assertEquals("zhangsan", text(login, R.id.et_account));
        // Picking a saved account fills the password field with a fixed mask, not with the stored
        // password.
        assertEquals("##########", text(login, R.id.et_password));
        View portrait = login.get().findViewById(R.id.portrait);
        assertTrue(portrait.getWidth() > 0);
        // A tap near the right edge switches to the other saved account and a tap near the left
        // edge switches back. A tap in the middle changes nothing.
        tap(portrait, portrait.getWidth() - 1);
        assertEquals("lisi", text(login, R.id.et_account));
        tap(portrait, 1);
        assertEquals("zhangsan", text(login, R.id.et_account));
        tap(portrait, portrait.getWidth() / 2);
        assertEquals("zhangsan", text(login, R.id.et_account));

        login.get().findViewById(R.id.iv_account_drop).performClick();
        // Removing row 0, the most recent account, asks for confirmation in a tip dialog fragment.
        // Confirming leaves only the other account.
        rows.getChildAt(0).findViewById(R.id.account_item_remove).performClick();
        pass(100);
        Dialogs.TipDialogFragment confirm = (Dialogs.TipDialogFragment) login.get().getSupportFragmentManager()
                .getFragments().get(0);
        confirm.getView().findViewById(R.id.btn_confirm).performClick();
        List accounts = YYAppModel.INSTANCE.loginModel().getAccounts();
        assertEquals(1, accounts.size());
        assertEquals("zhangsan", ((TypeInfo.AccountInfo) accounts.get(0)).name);

        // Login with the masked password still succeeds, using the stored one, and ends with uid
        // 50001.
        login.get().findViewById(R.id.tv_login).performClick();
        pass(100);
        assertTrue(login.get().isFinishing());
        assertEquals(50001, YYAppModel.INSTANCE.loginModel().getUid());
    }

    @Test
    public void signingInElsewhereKicksTheUserOffAndTheMyTabShowsLoggedOut() {
        ActivityController<MainActivity> main = startToMyTab();
        YYAppModel.INSTANCE.loginModel().login("zhangsan", "zs2014");
        pass(100);
        assertTrue(shown(main.get(), R.id.myprofile));
        final List<String> told = new ArrayList<String>();
        // Records which callback of the kick listener fires, kick or ban.
        DoctorCallbackRegistry.INSTANCE.register(new MLoginCallback.Kick() {
            public void onKick(TypeInfo.LoginResult result, String msg) {
                told.add("kick");
            }

            public void onBaned(TypeInfo.LoginResult result, String msg) {
                told.add("ban");
            }
        });
        // The host reports the same account signing in elsewhere. After 100 ms the listener has
        // heard only a kick, the model is logged out and the my tab shows logged out.
        HostState.get().login.signInElsewhere("zhangsan");
        pass(100);
        // The screens are told of a kick, not of a ban.
        assertEquals(Arrays.asList("kick"), told);
        assertFalse(YYAppModel.INSTANCE.loginModel().isUserLogin());
        assertTrue(shown(main.get(), R.id.logoutState));
        assertFalse(shown(main.get(), R.id.myprofile));
    }
}
