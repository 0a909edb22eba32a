/*
 * Runs the login screen: it loads the saved accounts from the login model, fills the account and
 * password fields, and sends the login request to `YYAppModel`. Results come back through the
 * implemented callback interfaces. Success finishes the screen, errors show a toast, and a
 * picture-code request shows the captcha row. A saved password is never put in the field. The
 * field shows a fixed mask and the real value is kept in `savedPassword`, which `login2` swaps
 * back in. The static helpers take the activity as an argument, so the listener classes can reach
 * its fields. The account dropdown popup is built on first use and reused after that.
 */
package com.yy.medical.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.notification.callback.MLoginCallback;
import com.yy.a.appmodel.notification.callback.MedicalLoginUiCallBack;
import com.yy.medical.R;
import com.yy.medical.util.DialogUtilEx;
import com.yy.medical.util.Image;
import com.yy.medical.util.NavigationUtil;
import com.yy.medical.widget.LoginPortraitView;
import com.yy.medical.widget.dialog.Dialogs;
import com.yy.medical.widget.fragment.BaseFragmentActivityEx;
import com.yy.sdk.TypeInfo;
import com.yy.base.util.log.DebugLog;
import com.yy.ui.widget.ToastUtil;
import com.duowan.mobile.utils.LogUtil;
import com.duowan.mobile.utils.StringUtils;
import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import java.util.List;

public class LoginActivity extends BaseFragmentActivityEx implements TextView.OnEditorActionListener,
        MLoginCallback.ImageCodeReq, MLoginCallback.Kick, MLoginCallback.Result,
        MedicalLoginUiCallBack.IMedicalLoginUser, ISimpleDialogListener {
    ImageView portraitImageView = null;
    LoginPortraitView portraitView = null;
    private View accountLayout;
    LinearLayout identifyCodeLayout;
    TextView identifyCodeEdit;
    View accountLine;
    TextView accountEdit;
    Button clearAccountButton;
    TextView passwordEdit;
    Button clearPasswordButton;
    ImageView accountDropView;
    /**
     * Holds `TypeInfo.AccountInfo` elements from `loginModel().getAccounts()`. The helpers cast
     * each element to that type and index into it by popup position.
     */
    List accounts;
    PopupWindow accountPopup;
    ImageCodeRequest imageCodeRequest;
    BaseAdapter accountAdapter;
    /**
     * Set back to true on every `onResume` and cleared by `disableExitOnBack`. `handleBackExit`
     * only exits the app while it is true.
     */
    boolean exitOnBack = true;
    Long lastClickTime = 0L;
    /**
     * Holds the real saved password while the password field shows the mask. It is empty when the
     * filled account has no stored password.
     */
    String savedPassword = "";
    private View.OnFocusChangeListener focusListener = new LoginFocusListener(this);
    private Animation.AnimationListener animationListener = new LoginAnimationListener(this);
    private TextWatcher accountWatcher = new AccountNameWatcher(this);
    TextWatcher passwordWatcher = new PasswordInputWatcher(this);

    /**
     * Closes the account popup before showing the confirm dialog. The dialog message names the
     * account at `position`, and the confirm button hands that same position to
     * `DeleteAccountClickListener`.
     */
    static void showRemoveAccountDialog(LoginActivity activity, int position) {
        activity.accountPopup.dismiss();
        Dialogs.TipDialogFragment fragment = new Dialogs.TipDialogFragment();
        fragment.setTitle(activity.getString(R.string.remove_account));
        fragment.setMessage(activity.getString(R.string.remove_account_message,
                ((TypeInfo.AccountInfo) activity.accounts.get(position)).name));
        fragment.setConfirmButton(R.string.remove, new DeleteAccountClickListener(activity, position));
        fragment.setCancelButton(activity.getString(R.string.btn_cancel), new DismissDialogClickListener(activity));
        // red
        fragment.setConfirmTextColor(-65536);
        DialogUtilEx.INSTANCE().show(fragment);
    }

    /**
     * Searches the accounts linearly and stops at the first whose name equals `name`. On a match
     * it loads that account's portrait and fills both fields. With no match it only clears the
     * password and shows the default portrait, so the typed account text stays as it is.
     */
    static void fillAccountByName(LoginActivity activity, String name) {
        for (TypeInfo.AccountInfo info : (List<TypeInfo.AccountInfo>) activity.accounts) {
            if (info.name != null && info.name.equals(name)) {
                Image.loadPortrait(activity.portraitImageView, info.portraitUrl);
                activity.fillAccount(info);
                return;
            }
        }
        activity.passwordEdit.setText("");
        activity.portraitImageView.setImageResource(R.drawable.def_portrait_online);
    }

    /**
     * Builds the popup only the first time and reuses it afterwards. Its width is read from
     * `accountLine` at that first call, so later size changes of that line are not picked up.
     * Being focusable and touchable outside lets a tap elsewhere dismiss it, which runs
     * `PopupDismissListener`.
     */
    static void showAccountList(LoginActivity activity) {
        if (activity.accountPopup == null) {
            activity.accountAdapter = new AccountListAdapter(activity);
            ListView listView = new ListView(activity.getActivity());
            listView.setAdapter(activity.accountAdapter);
            listView.setOnItemClickListener(new AccountItemClickListener(activity));
            activity.accountPopup = new PopupWindow(activity.getActivity());
            activity.accountPopup.setContentView(listView);
            activity.accountPopup.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_account_list));
            activity.accountPopup.setWidth(activity.accountLine.getWidth());
            activity.accountPopup.setHeight(-2);
            activity.accountPopup.setOutsideTouchable(true);
            activity.accountPopup.setFocusable(true);
            activity.accountPopup.setOnDismissListener(new PopupDismissListener(activity));
        }
        activity.accountPopup.showAsDropDown(activity.accountLine);
        activity.accountPopup.getContentView().requestFocus();
    }

    /**
     * Always returns false after clearing the flag, so the caller gets a false result along with
     * the side effect.
     */
    static boolean disableExitOnBack(LoginActivity activity) {
        activity.exitOnBack = false;
        return false;
    }

    /**
     * Called on each focus change and account edit. The screen keeps no input state outside its
     * instance, so there is nothing here to reset.
     */
    static void resetInputState() {
    }

    @Override
    public CharSequence backText() {
        return getString(R.string.text_activity_back);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before `selectDefaultAccount` runs, because `fillAccount` writes
        // into `accountEdit` and `passwordEdit`.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_login);
        this.findViewById(R.id.root).setOnClickListener(new HideImeClickListener(this));

        this.accountLayout = findViewById(R.id.ll_account);
        this.identifyCodeLayout = (LinearLayout) findViewById(R.id.layout_identify_code);
        this.identifyCodeEdit = (TextView) findViewById(R.id.et_identify_code);

        this.accountLine = findViewById(R.id.tv_account_line);
        this.accountEdit = (TextView) findViewById(R.id.et_account);
        this.accountEdit.setOnFocusChangeListener(focusListener);
        this.accountEdit.addTextChangedListener(accountWatcher);
        this.clearAccountButton = (Button) findViewById(R.id.btn_clear_account);
        this.clearAccountButton.setOnClickListener(new ClearAccountClickListener(this));

        this.passwordEdit = (TextView) findViewById(R.id.et_password);
        this.passwordEdit.setOnFocusChangeListener(focusListener);
        this.passwordEdit.setOnEditorActionListener(this);
        this.passwordEdit.addTextChangedListener(passwordWatcher);
        this.clearPasswordButton = (Button) findViewById(R.id.btn_clear_password);
        this.clearPasswordButton.setOnClickListener(new ClearPasswordClickListener(this));

        this.accountDropView = (ImageView) findViewById(R.id.iv_account_drop);
        this.accountDropView.setOnClickListener(new ShowAccountListClickListener(this));

        this.findViewById(R.id.tv_login).setOnClickListener(new LoginClickListener(this));
        this.findViewById(R.id.tv_img_again).setOnClickListener(new ImageCodeVerifyClickListener(this));
        this.findViewById(R.id.tv_register).setOnClickListener(new RegisterClickListener(this));

        this.findViewById(R.id.tv_forgot_pwd).setOnClickListener(new ForgotPwdClickListener(this));

        RelativeLayout iconContainer = (RelativeLayout) findViewById(R.id.rl_portrait);
        LayoutInflater mInflater = this.getLayoutInflater();
        mInflater.inflate(R.layout.activity_login_portraitview, iconContainer);
        portraitView = (LoginPortraitView) findViewById(R.id.portrait);
        // The portrait animation started here is stopped in `onDestroy`.
        portraitView.setUp();
        portraitView.start();
        accounts = YYAppModel.INSTANCE.loginModel().getAccounts();
        selectDefaultAccount();
        final Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String type = intent.getStringExtra("keyWhoOpen");
        // Only an intent whose `keyWhoOpen` extra is exactly "formRegist" gets past this point.
        // Such an intent replaces the default account chosen above with the one passed in and
        // clears the password.
        if (type==null || !type.equals("formRegist"))
            return;

        String accout  = intent.getStringExtra("keyAccout");
        DebugLog.error("LoginActivity","RegisterActivity :: new into LoginActivity.onCreate function --> accout = "+accout);
        if(accout == null) {
            accountEdit.setText("");
        } else {
            accountEdit.setText(accout);
        }
        passwordEdit.setText("");


    }

    /**
     * Reads the raw field text and sends it to the login model. The progress dialog cannot be
     * cancelled, so it stays up until `onSuccess`, `showError`, `onImageCodeReq` or `onDestroy`
     * dismisses it.
     */
    final void login2() {
        DebugLog.info("Medical_login_", "Medical_login_start");
        final String name = accountEdit.getText().toString();
        final String pswd = passwordEdit.getText().toString();
        // the masked placeholder stands for the saved password
        final String psn = "##########".equals(pswd) ? savedPassword : pswd;
        DialogUtilEx.INSTANCE().showUnCancelableProgress(R.string.logining);
        String account = accountEdit.getText().toString().trim();
        YYAppModel.INSTANCE.loginModel().login(name, psn);
    }

    /**
     * Picks which account to show first. With no accounts it hides the dropdown arrow and fills an
     * empty `AccountInfo`. Otherwise it picks the account whose uid equals the login model's
     * current uid, or the first account when none matches.
     */
    final void selectDefaultAccount() {
        if (accounts == null || accounts.size() == 0) {
            accountDropView.setVisibility(View.GONE);
            TypeInfo.AccountInfo ai = new TypeInfo.AccountInfo();
            fillAccount(ai);
            return;
        } else {
            for (Object account : accounts) {
                TypeInfo.AccountInfo ai = (TypeInfo.AccountInfo) account;
                if (ai.uid == YYAppModel.INSTANCE.loginModel().getUid()) {
                    fillAccount(ai);
                    return;
                }
            }
        }
        fillAccount((TypeInfo.AccountInfo) accounts.get(0));
    }

    /**
     * Writes the formatted account name into the account field. For a stored password it shows the
     * mask in the password field and keeps the real value in `savedPassword`. Without one it
     * empties both.
     */
    public final void fillAccount(TypeInfo.AccountInfo ai) {
        String account = formatUserName(ai.name);
        this.accountEdit.setText(account);
        if (!StringUtils.isEmpty(ai.password)) {
            this.passwordEdit.setText("##########");
            savedPassword = ai.password;
        } else {
            savedPassword = "";
            this.passwordEdit.setText("");
        }
        StringUtils.isEmpty(account);
    }

    /**
     * Changes only names that match the mobile pattern: a 1 followed by ten digits, then any run
     * of only `y` or only `s`. Such names are cut to their first 11 digits, so "13800000000yy"
     * becomes "13800000000". Any other name, including null, is returned unchanged.
     */
    static String formatUserName(String accountName) {
        // format user account
        String result = accountName;
        boolean isMobile = result != null && result.matches("1\\d{10}(y*|s*)");
        if (isMobile) {
            LogUtil.debug("StringUtil", "mobile user name %s", result);
            if (result != null && result.startsWith("1") && result.length() >= 11) {
                // keep only the leading 11-digit mobile number
                result = result.substring(0, 11);
                // The regex has already required eleven leading digits starting with 1, so this
                // re-check passes for every string that reaches it.
                boolean ok = result != null && result.length() == 11 && result.startsWith("1");
                if (ok) {
                    for (int i = 0; i < result.length(); ++i) {
                        char ch = result.charAt(i);
                        if (ch < '0' || ch > '9') {
                            ok = false;
                            break;
                        }
                    }
                }
                result = ok ? result : "";
            } else {
                result = "";
            }
        }
        return result;
    }

    public void onSuccess() {
        DebugLog.info("Medical_login_", "Medical_login_onSuccess");
        DialogUtilEx.INSTANCE().dismiss();
        finish();
    }

    /**
     * Finishes whether or not the login succeeded. First it opens the profile screen when the IM
     * model says the user info still needs setting, a flag that `RegisterActivity.onRegisterDone`
     * sets to true.
     */
    public void onLoginResult(boolean success) {
        if (YYAppModel.INSTANCE.imModel().userInfoNeedSet()) {
            NavigationUtil.toProfileActivity(getActivity());
        }
        finish();

    }

    public void onTimeOut() {
    }

    /**
     * Unknown user and wrong password both show the same generic login error, while every other
     * result shows the message passed in. A failed picture code also hides the captcha row. Focus
     * moves to the password field in all cases.
     */
    public void onError(TypeInfo.LoginResult loginResult, String message) {
        DebugLog.error("Medical_login_", "Medical_login_onError%s", message);
        if (loginResult == TypeInfo.LoginResult.LoginResultUserNonexist
                || loginResult == TypeInfo.LoginResult.LoginResultPasswdError) {
            showError(getString(R.string.login_error));
        } else {
            if (TypeInfo.LoginResult.LoginResultPicCodeFailed == loginResult) {
                this.identifyCodeLayout.setVisibility(View.GONE);
            }
            showError(message);
        }
        this.passwordEdit.requestFocus();
    }

    /**
     * A kick is reported exactly like a login error.
     */
    public void onKick(TypeInfo.LoginResult loginResult, String message) {
        DebugLog.error("Medical_login_", "Medical_login_onKick%s", message);
        onError(loginResult, message);
    }

    /**
     * A ban is reported exactly like a login error.
     */
    public void onBaned(TypeInfo.LoginResult loginResult, String message) {
        DebugLog.error("Medical_login_", "Medical_loginonBaned%s", message);
        onError(loginResult, message);
    }

    /**
     * Keeps the request details for a later captcha submission and closes the login progress
     * dialog. The captcha row is shown even when decoding fails, in which case the previously
     * shown image stays in place.
     */
    public void onImageCodeReq(String pid, byte[] imageData, String token, String reason) {
        DebugLog.error(this, "imageCodeReq:pid:%d, reason:%s.", pid, reason);
        imageCodeRequest = new ImageCodeRequest();
        imageCodeRequest.pid = pid;
        imageCodeRequest.imageData = imageData;
        imageCodeRequest.token = token;
        imageCodeRequest.reason = reason;
        DialogUtilEx.INSTANCE().dismiss();
        ImageView imgIdentifyCode = (ImageView) findViewById(R.id.img_identify_code);
        Bitmap bitmap = imageCodeRequest.decodeBitmap();
        if (bitmap != null) {
            imgIdentifyCode.setImageBitmap(bitmap);
        }
        identifyCodeLayout.setVisibility(View.VISIBLE);
    }

    private void showError(String message) {
        DialogUtilEx.INSTANCE().dismiss();
        ToastUtil.showText(this, message);
    }

    @Override
    public void onPositiveButtonClicked(int i_requestCode) {

        super.onPositiveButtonClicked(i_requestCode);
    }

    @Override
    public void onNegativeButtonClicked(int i_requestCode) {

    }

    static final class ImageCodeRequest {
        public String pid;
        public byte[] imageData;
        public String token;
        public String reason;

        /**
         * Returns null when the bytes cannot be decoded. A null `imageData` or a decoding failure
         * such as running out of memory is caught and logged, and null is returned for it too.
         */
        public final Bitmap decodeBitmap() {
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            } catch (Throwable ex) {
                DebugLog.error("login", "get ImageCodeReq, but fail to parse", ex);
            }
            return bitmap;
        }
    }

    static final class ViewHolder {
        ImageView icon;
        TextView label;
    }

    @Override
    protected void onResume() {
        super.onResume();
        exitOnBack = true;
        // An already logged-in user never stays on this screen.
        if (YYAppModel.INSTANCE.loginModel().isUserLogin()) {
            this.finish();
        }

        // With saved accounts, focus moves off the account field onto the portrait. Without any,
        // the account field gets focus for typing.
        if (accounts != null && !accounts.isEmpty()) {
            accountEdit.clearFocus();
            if (portraitView != null) {
                portraitView.requestFocus();
            } else if (portraitImageView != null) {
                portraitImageView.requestFocus();
            }
        } else {
            accountEdit.requestFocus();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId,
                                  KeyEvent event) {
        // Pressing the keyboard's Go action in the password field starts the login. Returning
        // false lets the default editor handling continue.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            login2();
        }
        return false;
    }

    @Override
    public CharSequence titleText() {
        return getString(R.string.login);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Leaving the screen, for example with Home, exits the app and closes this screen when
        // there is no back stack and `exitOnBack` is still set.
        if (handleBackExit()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // When `handleBackExit` has already exited the app, the main activity is opened and this
        // screen is finished instead of the normal back handling.
        if (!handleBackExit()) {
            super.onBackPressed();
        } else {
            NavigationUtil.toMainNewActivityAndFinished(this);
        }
    }

    /**
     * Returns true only after calling `YYAppModel.INSTANCE.exit`, so each caller that gets true
     * has already triggered the app exit.
     */
    private boolean handleBackExit() {
        if (!canGoBack() && exitOnBack) {
            YYAppModel.INSTANCE.exit(this);
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any progress dialog still showing, so none stays up after the screen is gone.
        DialogUtilEx.INSTANCE().dismiss();
        portraitView.stop();
        DebugLog.info("yyMedical","LoginActivity OnDestroy");
    }

    @Override
    public boolean isDark() {
        return true;
    }

    @Override
    public Drawable actionBarBackGroundColor() {
        return this.getResources().getDrawable(R.color.titlebg_color);
    }

}
