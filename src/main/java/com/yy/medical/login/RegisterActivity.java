/*
 * Runs the phone-number registration screen. `register` checks the network, mobile number,
 * six-digit verify code and password, then sends them to the register model and posts a 15-second
 * timeout. The callbacks cancel that timeout. `onRegisterDone` logs straight in with the same
 * credentials and marks the profile as needing setup. `onRegisterError` maps a numeric code taken
 * from the error text to a message. The verify-code button has a 60-second countdown driven by a
 * `Timer`. `onPause` stops both the timeout and the countdown.
 */
package com.yy.medical.login;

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

import com.duowan.mobile.utils.NetworkUtils;
import com.duowan.mobile.utils.StringUtils;
import com.yy.base.util.log.DebugLog;
import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.notification.callback.MRegisterCallback;
import com.yy.medical.R;
import com.yy.medical.util.DialogUtilEx;
import com.yy.medical.widget.fragment.BaseFragmentActivityEx;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;
import com.yy.ui.widget.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseFragmentActivityEx implements TextView.OnEditorActionListener,
        MRegisterCallback.GetVerifyCode, MRegisterCallback.Register {
    EditText accountEdit;
    private EditText passwordEdit;
    /**
     * Copied from the fields on each `register` call, so that `onRegisterDone` logs in with
     * exactly what was submitted.
     */
    private String account;
    private String password;
    private EditText identifyCodeEdit;
    View verifyCodeView;
    TextView verifyCodeButtonText;
    private Handler handler;
    Timer countdownTimer;
    private TimerTask countdownTask;
    /**
     * Starts at 60 in `startVerifyCodeStateTimer`. The countdown task and handler read and update
     * it.
     */
    int countdownSeconds;
    private TextWatcher accountWatcher = new RegisterInputWatcher(this);
    private Runnable timeoutRunnable = new RegisterTimeoutRunnable(this);
    /**
     * Static, so it is created only once per process, by the first activity that starts a
     * countdown. Later instances reuse it.
     */
    static Handler countdownHandler;

    static void dismissLoading(RegisterActivity activity) {
        DialogUtilEx.INSTANCE().dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        handler = new Handler();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the pending timeout and countdown, so neither fires while the screen is in the
        // background.
        handler.removeCallbacks(timeoutRunnable);
        stopVerifyCodeStateTimer();
    }

    /**
     * Does nothing while the screen is paused. Otherwise it cancels the timeout, logs in with the
     * submitted account and password, and sets the profile-needs-setting flag that
     * `LoginActivity.onLoginResult` reads. Then it finishes.
     */
    public void onRegisterDone(long accid, long uid, String token) {
        if (!isPaused()) {
            handler.removeCallbacks(timeoutRunnable);
            DialogUtilEx.INSTANCE().showUnCancelableProgress(R.string.register_succeed_and_loading);
            YYAppModel.INSTANCE.loginModel().login(account, password);
            YYAppModel.INSTANCE.imModel().setUserInfoNeedSet(true);

            this.finish();
        }
    }

    public void onRegisterError(String errorMessage) {
        DebugLog.debug(this, "onRegisterError: %s", errorMessage);
        this.handler.removeCallbacks(timeoutRunnable);
        String message = getString(R.string.register_error);
        // Keeps only the digits of the message and reads them as one number. For example, "error
        // 2" gives 2, while "code 1 step 3" gives 13. With no digits the code is 0, which shows
        // the generic error.
        Matcher m = Pattern.compile("[^0-9]").matcher(errorMessage);
        String digits = m.replaceAll("").trim();
        int errorCode = digits.isEmpty() ? 0 : Integer.parseInt(digits);
        switch (errorCode) {
            case 1: // 参数错误
                message = getString(R.string.register_params_error);
                break;
            case 2: // 验证码错误
                message = getString(R.string.register_pic_code_error);
                identifyCodeEdit.requestFocus();
                identifyCodeEdit.setText(null);
                break;
            case 3: // 用户存在(已注册)
                message = getString(R.string.register_registered_error);
                break;
            default:
                break;
        }
        ToastUtil.showText(this, message);
    }

    /**
     * Pressing the keyboard's Go action in the verify-code field submits the form. Returning false
     * lets the default handling continue.
     */
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            register();
        }
        return false;
    }

    private void initView() {
        this.setContentView(R.layout.activity_register);
        this.findViewById(R.id.ll_root).setOnClickListener(new RegisterHideImeClickListener(this));
        ((TextView) findViewById(R.id.link_doctor_reg)).setOnClickListener(new WelcomeWebClickListener(this));
        accountEdit = (EditText) findViewById(R.id.et_reg_account);
        accountEdit.addTextChangedListener(accountWatcher);

        passwordEdit = (EditText) findViewById(R.id.et_reg_password);
        identifyCodeEdit = (EditText) findViewById(R.id.et_reg_identify_code);
        identifyCodeEdit.setOnEditorActionListener(this);

        verifyCodeButtonText = (TextView) findViewById(R.id.tv_reg_img_again);
        verifyCodeView = findViewById(R.id.rl_reg_img_again);
        verifyCodeView.setOnClickListener(new SendSmsClickListener(this));

        ((Button) findViewById(R.id.tv_reg_register)).setOnClickListener(new RegisterSubmitClickListener(this));
        findViewById(R.id.readme).setOnClickListener(new AgreementWebClickListener(this));
    }

    /**
     * Disables the verify-code button and shows its disabled background. It cancels any earlier
     * timer so two countdowns never run together. The first tick comes one second after start and
     * then every second.
     */
    final void startVerifyCodeStateTimer() {
        countdownSeconds = 60;
        verifyCodeView.setClickable(false);
        verifyCodeView.setBackgroundResource(R.drawable.bg_reg_get_verifycode_disable);
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (countdownHandler == null) {
            countdownHandler = new RegisterCountdownHandler(this,this);
        }
        countdownTimer = new Timer();
        countdownTask = new CountdownTask(this);
        countdownTimer.schedule(countdownTask, 1000, 1000);
    }

    /**
     * Resets the button only when a timer was created, so a screen that never started a countdown
     * keeps its button as laid out.
     */
    private void stopVerifyCodeStateTimer() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            verifyCodeView.setClickable(true);
            verifyCodeView.setBackgroundResource(R.drawable.bg_reg_get_verifycode);
            verifyCodeButtonText.setText(getString(R.string.text_get_verifycode));
        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure, which shows its own toast
     * and, for input errors, focuses the bad field. The timeout is posted only after the request
     * is sent.
     */
    final void register() {
        account = accountEdit.getText().toString();
        password = passwordEdit.getText().toString();
        String verifyCode = identifyCodeEdit.getText().toString().trim();
        int netType = NetworkUtils.getNetworkType(getActivity().getApplicationContext());
        // A network type of 5 stops the submit with the connection-error message.
        if (netType == 5) {
            ToastUtil.showText(this, getString(R.string.str_net_connect_error));
            return;
        }
        if (!isAccountRegisterAble(account)) {
            return;
        }
        if (!Pattern.compile("[0-9]{6}").matcher(verifyCode).matches()) {
            identifyCodeEdit.requestFocus();
            ToastUtil.showText(this, getString(R.string.register_input_pic_code));
            return;
        }
        if (!isPasswordRegisterAble(password)) {
            return;
        }
        // 提交信息
        YYAppModel.INSTANCE.registerModel().register(account, verifyCode, password);
        handler.postDelayed(timeoutRunnable, (15 * 1000));
    }

    final boolean isAccountRegisterAble(String account) {
        // Requires exactly 11 digits whose first three come from the listed mobile prefixes. For
        // example, "13912345678" passes and "16012345678" fails.
        if (!Pattern.compile("(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}").matcher(account).matches()) {
            accountEdit.requestFocus();
            ToastUtil.showText(this, getString(R.string.str_input_mobie_error));
            return false;
        }
        return true;
    }

    private boolean isPasswordRegisterAble(String password) {
        // Accepts 6 to 32 characters, each in the range U+0000 to U+00FF. A password with any
        // character outside that range, such as a Chinese character, is rejected.
        if (!Pattern.compile("[\\x00-\\xff]{6,32}").matcher(password).matches()) {
            passwordEdit.requestFocus();
            ToastUtil.showText(this, getString(R.string.new_password_error));
            return false;
        }
        return true;
    }

    private void dismissLogin() {
        DialogUtilEx.INSTANCE().dismiss();
    }

    private void showError(String message) {
        dismissLogin();
        ToastUtil.showText(this, message);
    }

    /**
     * An empty nickname only shows a toast. Otherwise the update is sent only when the user's own
     * info is loaded, followed by a portrait query for the user's own uid.
     */
    private void updateNickname(String nickName) {
        if (!StringUtils.isEmpty(nickName)) {
            TypeInfo.UserInfo self = YYAppModel.INSTANCE.imModel().getMyInfo();
            if (self != null) {
                SelfInfoModel.UpdateInfo updateInfo = new SelfInfoModel.UpdateInfo();
                updateInfo.updateNickName(nickName);
                YYAppModel.INSTANCE.imModel().updateMyInfo(updateInfo);
                YYAppModel.INSTANCE.imModel().queryUserPortraits(new long[] {self.baseInfo.uid});
            }
        } else {
            ToastUtil.showText(getActivity(), "昵称不能为空!");
        }
    }

    /**
     * Unlike `stopVerifyCodeStateTimer`, resets the button whether or not a timer exists.
     */
    final void updateInputView() {
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
        }
        verifyCodeView.setClickable(true);
        verifyCodeView.setBackgroundResource(R.drawable.bg_reg_get_verifycode);
        verifyCodeButtonText.setText(R.string.text_get_verifycode);
    }

    /**
     * A result of 0 changes nothing, leaving the countdown running. Any other result shows an
     * error and makes the button usable again at once.
     */
    public void onVerifyCodeDone(int result) {
        if (result != 0) {
            // -4表示已注册
            if (-4 == result) {
                ToastUtil.showText(this, getString(R.string.register_registered_error));
            } else {
                ToastUtil.showText(this, getString(R.string.register_error));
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
        return this.getResources().getDrawable(R.color.titlebg_color);
    }

    @Override
    public String titleText() {
        return getString(R.string.register);
    }

    @Override
    public String backText() {
        return getString(R.string.text_activity_back);
    }

    /**
     * Holds the activity only through a `WeakReference`, so a handler kept alive by queued
     * messages does not stop the activity from being garbage-collected.
     */
    static class WeakHandler extends Handler {
        protected final WeakReference activityRef;

        public WeakHandler(RegisterActivity activity) {
            this.activityRef = new WeakReference(activity);
        }
    }

}
