/*
 * Collects an 11-digit mobile number, a password and a six-digit verification code, checks each
 * one, and passes them to the register model. Results come back through the MRegisterCallback
 * methods. register() posts a 15-second timeout task on the main handler, and onRegisterDone,
 * onRegisterError and onPause remove it. Requesting a code starts a 60-second countdown: a Timer
 * fires every second and reports through a static handler, while the code button stays disabled.
 * onVerifyCodeDone failure, updateInputView and onPause re-enable the button. After a successful
 * registration the activity logs in with the same credentials, marks the user info as needing
 * setup, and finishes.
 */
package com.yy.medical.activity.login;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.mobile.utils.Logger;
import com.duowan.mobile.utils.NetworkUtils;
import com.duowan.mobile.utils.StringUtils;
import com.yy.common.appmodel.notification.callback.MRegisterCallback;
import com.yy.common.widget.ToastUtil;
import com.yy.core.AppContextProvider;
import com.yy.medical.R;
import com.yy.medical.activity.BaseFragmentActivityEx;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseFragmentActivityEx implements TextView.OnEditorActionListener,
        MRegisterCallback.GetVerifyCode, MRegisterCallback.Register {

    /**
     * Holds the activity only through a weak reference, so a message still in the queue does not
     * keep a finished activity reachable.
     */
    static class WeakActivityHandler extends Handler {
        protected final WeakReference activityRef;
        public WeakActivityHandler(RegisterActivity paramContext) {
            this.activityRef = new WeakReference(paramContext);
        }
    }

    private EditText accountEdit;
    private EditText passwordEdit;
    private View getVerifyCodeView;
    private TextView verifyCodeText;
    private EditText identifyCodeEdit;
    private String account;
    private String password;
    private Handler handler;

    private TextWatcher accountTextWatcher = new AccountTextWatcher(this);
    private Runnable timeoutTask = new RegisterTimeoutTask(this);
    /**
     * Stays null until the first countdown; it is cancelled before each new countdown and when the
     * countdown is stopped.
     */
    Timer verifyTimer;
    private TimerTask verifyTimerTask;
    /**
     * initial 60 seconds
     */
    int countdownSeconds;
    static Handler verifyHandler;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        handler = new Handler();
    }

    @Override protected void onPause() {
        super.onPause();
        // Drops any pending registration timeout and halts the countdown, so neither acts on the
        // activity while it is not in the foreground.
        handler.removeCallbacks(timeoutTask);
        stopVerifyCodeStateTimer();
    }

    @Override public void onRegisterDone(long uid, long reference, String feedback) {
        // Results that arrive while paused are ignored, because the timeout was already removed in
        // onPause.
        if (!isPaused()) {
            handler.removeCallbacks(timeoutTask);
            AppContextProvider.INSTANCE.getLoadingModel().show(R.string.register_succeed_and_loading);
            // Uses the account and password fields captured in register() just before the request
            // was sent.
            AppContextProvider.INSTANCE.getLoginModel().login(account, password, true);
            AppContextProvider.INSTANCE.getSelfInfoModel().setUserInfoNeedSet(true);
            finish();
        }
    }

    @Override public void onRegisterError(String feedback) {
        Logger.info(this, "onRegisterError: %s", feedback);
        handler.removeCallbacks(timeoutTask);

        String error = getString(R.string.register_error);
        // Removes every non-digit from the feedback, so "error 2" becomes "2" and selects case 2.
        // Feedback with no digits gives 0, which falls to the generic message.
        String errorStr = Pattern.compile("[^0-9]").matcher(feedback).replaceAll("").trim();
        int errorNum = errorStr.length() == 0 ? 0 : Integer.parseInt(errorStr);

        switch (errorNum) {
            /** param error. **/
            case 1:
                error = getString(R.string.register_params_error);
                break;
            /** verifycode error. **/
            case 2:
                error = getString(R.string.register_pic_code_error);
                identifyCodeEdit.requestFocus();
                // Clears the rejected code and moves focus to its field so the user can retype it.
                identifyCodeEdit.setText(null);
                break;
            /** has registered. **/
            case 3:
                error = getString(R.string.register_registered_error);
                break;
            default:
                break;
        }
        ToastUtil.show(this, error);
    }

    @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the code field registers this listener, so pressing Go there submits the form.
        // Returning false lets the default editor handling continue.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            register();
        }
        return false;
    }

    private void initView() {
        setContentView(R.layout.activity_register);

        accountEdit = (EditText) findViewById(R.id.et_reg_account);
        accountEdit.addTextChangedListener(accountTextWatcher);

        passwordEdit = (EditText) findViewById(R.id.et_reg_password);

        identifyCodeEdit = (EditText) findViewById(R.id.et_reg_identify_code);
        identifyCodeEdit.setOnEditorActionListener(this);

        verifyCodeText = (TextView) findViewById(R.id.tv_reg_img_again);
        getVerifyCodeView = findViewById(R.id.rl_reg_img_again);
        getVerifyCodeView.setOnClickListener(new GetVerifyCodeClickListener(this));

        Button confirmBtn = (Button) findViewById(R.id.tv_reg_register);
        confirmBtn.setOnClickListener(new RegisterClickListener(this));

        findViewById(R.id.readme).setOnClickListener(new ReadmeClickListener(this));
    }

    /**
     * start the countdown of the verification code status
     */
    final void startVerifyCodeStateTimer() {
        countdownSeconds = 60;
        // Disables the code button so another code cannot be requested while the countdown runs.
        getVerifyCodeView.setClickable(false);
        getVerifyCodeView.setBackgroundResource(R.drawable.bg_reg_get_verifycode_disable);
        // A running countdown is cancelled first so two timers never tick together. A cancelled
        // Timer cannot be rescheduled, which is why a new one is created below.
        if (verifyTimer != null) verifyTimer.cancel();
        // The static handler is rebuilt for each countdown so it is bound to this activity.
        verifyHandler = new VerifyCodeHandler(this, this);
        verifyTimer = new Timer();
        verifyTimerTask = new VerifyCodeTimerTask(this);
        // The first tick comes one second after the start, then one every second.
        verifyTimer.schedule(verifyTimerTask, 1000, 1000); //1s run once
    }

    /**
     * shutdown countdown verification code status
     */
    private void stopVerifyCodeStateTimer() {
        // Resets the button only if a countdown has ever started; verifyTimer is not set back to
        // null afterwards.
        if (verifyTimer != null) {
            verifyTimer.cancel();
            getVerifyCodeView.setClickable(true);
            getVerifyCodeView.setBackgroundResource(R.drawable.bg_reg_get_verifycode);
            verifyCodeText.setText(getString(R.string.text_get_verifycode));
        }
    }

    /**
     * start verify
     */
    final void register() {
        account = accountEdit.getText().toString();
        password = passwordEdit.getText().toString();
        String verifyNumStr = identifyCodeEdit.getText().toString().trim();

        if (NetworkUtils.getNetworkType(getActivity().getApplicationContext()) == 5) {
            ToastUtil.show(this, getString(R.string.str_net_connect_error));
            return;
        }
        // Checks run in this order: account, then code, then password. The first failure focuses
        // its field, shows a toast and stops.
        if (!isAccountRegisterAble(account)) return;
		/* Verification code limit */
        if (!Pattern.compile("[0-9]{6}").matcher(verifyNumStr).matches()) {
            identifyCodeEdit.requestFocus();
            ToastUtil.show(this, getString(R.string.register_input_pic_code));
            return;
        }
        if (!isPasswordRegisterAble(password)) return;

        AppContextProvider.INSTANCE.getRegisterModel().register(account, verifyNumStr, password);
        // If no register callback arrives within 15 seconds, timeoutTask runs on this handler.
        handler.postDelayed(timeoutTask, 15 * 1000);
    }

    /**
     * verification account
     */
    final boolean isAccountRegisterAble(String accountStr) {
        // Accepts a three-digit prefix followed by eight digits, 11 digits in all. For example,
        // "13812345678" passes, while "15412345678" fails because 154 is not listed.
        if (!Pattern.compile("(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}")
                .matcher(accountStr).matches()) {
            accountEdit.requestFocus();
            ToastUtil.show(this, getString(R.string.str_input_mobie_error));
            return false;
        }
        return true;
    }

    /**
     * verification password
     */
    private boolean isPasswordRegisterAble(String passwordStr) {
        // Allows 6 to 32 characters, each from 0x00 to 0xFF. "abc123" passes; "abc12" and any text
        // with CJK characters fail.
        if (!Pattern.compile("[\\x00-\\xff]{6,32}").matcher(passwordStr).matches()) {
            passwordEdit.requestFocus();
            ToastUtil.show(this, getString(R.string.new_password_error));
            return false;
        }
        return true;
    }

    /**
     * Closes the loading indicator that onRegisterDone shows.
     */
    final void dismissLogin() {
        AppContextProvider.INSTANCE.getLoadingModel().dismiss();
    }

    private void showError(String error) {
        dismissLogin();
        ToastUtil.show(this, error);
    }

    private void updateNickname(String nickname) {
        if (!StringUtils.isEmpty(nickname)) {
            TypeInfo.UserInfo userInfo = AppContextProvider.INSTANCE.getSelfInfoModel().getMyInfo();
            if (userInfo != null) {
                SelfInfoModel.UpdateInfo updateInfo = new SelfInfoModel.UpdateInfo();
                updateInfo.updateNickName(nickname);
                AppContextProvider.INSTANCE.getSelfInfoModel().updateMyInfo(updateInfo);
                AppContextProvider.INSTANCE.getSelfInfoModel().queryUserPortraits(new long[]{userInfo.baseInfo.uid});
            }
        } else {
            Toast.makeText(getActivity(), "昵称不能为空!", Toast.LENGTH_SHORT).show();
        }
    }

    final void updateInputView() {
        // Unlike stopVerifyCodeStateTimer, this resets the button and its label even when no timer
        // was ever created.
        if (verifyTimer != null) verifyTimer.cancel();
        getVerifyCodeView.setClickable(true);
        getVerifyCodeView.setBackgroundResource(R.drawable.bg_reg_get_verifycode);
        verifyCodeText.setText(R.string.text_get_verifycode);
    }

    @Override public void onVerifyCodeDone(int result) {
        // A result of 0 means the code request succeeded; nothing is done, so the countdown keeps
        // running.
        if (result != 0) {
            // -4 is reported as an account that is already registered; every other nonzero result
            // gets the generic registration error.
            if (-4 == result) {
                ToastUtil.show(this, getString(R.string.register_registered_error));
            } else {
                ToastUtil.show(this, getString(R.string.register_error));
            }
            updateInputView();
        }
    }

    @Override
    public boolean isDark() {
        return true;
    }

    @Override
    public Drawable actionBarBackGroundColor() {
        // Fetching a color resource through getDrawable returns a solid ColorDrawable of that
        // color for the action bar.
        return getResources().getDrawable(R.color.titlebg_color);
    }

    @Override
    public String titleText() {
        return getString(R.string.register);
    }

    @Override
    public String backText() {
        return getString(R.string.text_activity_back);
    }
}
