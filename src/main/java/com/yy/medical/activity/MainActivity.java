package com.yy.medical.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.duowan.mobile.media.util.NetworkHelper;
import com.duowan.mobile.utils.Logger;
import com.yy.a.appmodel.notification.callback.ConsultUiCallback.ConsultUnreadNotice;
import com.yy.a.appmodel.notification.callback.MLoginCallback.Logout;
import com.yy.a.appmodel.notification.callback.MedicalLoginUiCallBack.IMedicalLogin;
import com.yy.a.appmodel.protobuf.MedicalCommonProtoParser.RoleType;
import com.yy.a.appmodel.util.FeedbackUtils;
import com.yy.a.widget.MessageCountTextView;
import com.yy.a.widget.ToastUtil;
import com.yy.androidlib.util.log.FragmentTouchListener;
import com.yy.core.AccountInfo;
import com.yy.core.AppContextProvider;
import com.yy.core.model.update.UpdateNotifier.DownloadProgressCallback;
import com.yy.core.model.update.UpdateNotifier.DownloadResultCallback;
import com.yy.core.model.update.UpdateNotifier.UpdateCheckCallback;
import com.yy.medical.R;
import com.yy.medical.activity.consulting.ConsultingDoctorFragment;
import com.yy.medical.activity.consulting.ConsultingFragment;
import com.yy.medical.activity.live.HomePageFragment;
import com.yy.medical.activity.profile.MyStateFragment;
import com.yy.medical.app.YYApp;
import com.yy.medical.widget.dialog.Dialogs;
import com.yy.sdk.LoginModel;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo.LinkState;
import com.yy.sdk.callback.LoginCallback.CurLinkState;

import java.util.List;
import java.util.Timer;

/**
 * 主界面
 */
public class MainActivity extends BaseFragmentActivity implements ConsultUnreadNotice, Logout,IMedicalLogin,UpdateCheckCallback,DownloadProgressCallback,DownloadResultCallback,CurLinkState,eu.inmite.android.lib.dialogs.ISimpleDialogListener  {
	/**
	 * Both the first back press and the later timer task go through this timer; the task is
	 * scheduled 2000 ms after the first press.
	 */
	Timer exitTimer = new Timer();// 计时器
	/**
	 * Static, so the flag is shared by every MainActivity instance. While it is true, the next
	 * back press sends the user to the home screen.
	 */
	public static boolean backPressedOnce = false;// 是否按下过返回键,防止误操作的误用,按两次返回键退出
	private FragmentTabHost tabHost;// 底部tab
	private MessageCountTextView profileMsgCount;
	private MessageCountTextView askMsgCount;// 未读咨询消息数
	private DownloadProgressDialog downloadDialog;
	private int pendingResultCode = -1;
	private RoleType roleType = RoleType.ROLE_UNKNOWN;
	private int loginRetryCount = 0; // 登录，重登陆累计次数
	private int maxLoginRetries = 3;
	private LinkState linkState = LinkState.LinkStateNotConnected;//网络链接状态

	// 退出应用
	static void exitApp(MainActivity activity) {
		activity.getActivity();
		AppContextProvider.INSTANCE.exit();
		activity.finish();
	}
	
	@Override
	@TargetApi(11)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// FLAG_NEEDS_MENU_KEY 为隐藏字段, 通过反射读取
		try {
			// This field is read by reflection, so its absence only throws here. The window then
			// runs without the flag, and the catch below logs it.
			int wlpFlag = WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY").getInt(null);
			Logger.info(this, "menuFlag %d", wlpFlag);
			getWindow().setFlags(wlpFlag, wlpFlag);
		} catch (Exception e) {
			Logger.error(this, "below 3.0 has no menuFlag." + e.getMessage());
		}
		getActionBar().hide();
		tabHost = (FragmentTabHost) findViewById(R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		// setShowDividers exists only from API 11. Older platforms clear the divider with a null
		// drawable instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			tabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
		} else {
			tabHost.getTabWidget().setDividerDrawable(null);
		}
		setupTabs();
		
		tabHost.setOnTabChangedListener(new TabChangeListener(MainActivity.this));
		// The update check runs only when NetworkHelper reports network type 1.
		if (NetworkHelper.getNetworkType(getApplicationContext()) == 1) {
			AppContextProvider.INSTANCE.getUpdateModel().checkUpdate();
		}
		// linkState starts as NotConnected. Without this, the title would show the disconnected
		// marker until the first link callback.
		if(YYApp.isNetworkConnected(getActivity())){			
			linkState = LinkState.LinkStateConnected;
			AppContextProvider.INSTANCE.onConnected();
			updateTitle();
		}
		
	}

	/**
	 * These four arrays are parallel and indexed together in setupTabs. Each needs at least
	 * tabFragmentClasses.length entries, and index 1 must stay the consult tab.
	 */
	private int[] tabIcons = new int[] { R.drawable.ic_homepage,  R.drawable.ic_askpage, R.drawable.ic_mypage };
	private Class[] tabFragmentClasses = { HomePageFragment.class, ConsultingFragment.class, MyStateFragment.class };
	private Class[] doctorTabFragmentClasses = { HomePageFragment.class, ConsultingDoctorFragment.class, MyStateFragment.class };
	private int[] tabTitles = new int[] {R.string.homepage, R.string.ask_doctor ,R.string.my_profile };
	String[] tabTags = new String[] { "live", "ask", "custom" };

	@Override
	public void onUpdateNoNeed() {
		
	}

	@Override
	public void onUpdateError() {
		
	}
	@Override
	public void onDownloadProgress(int progress) {
		// The dialog is created lazily on the first progress report and reused for later ones.
		if(downloadDialog==null){
			downloadDialog = new DownloadProgressDialog(this);
			downloadDialog.init();
			downloadDialog.show();
		}
		downloadDialog.setProgress(progress);
	}
	@Override
	public void onDownloadRes(boolean result) {
		if(downloadDialog!=null){
			downloadDialog.dismiss();
			// The field is cleared so a later download builds a new dialog. The install runs only
			// when the result is true.
			downloadDialog=null;
		}
		if(	result)AppContextProvider.INSTANCE.getUpdateModel().installUpdate();
		
	}
	
	@Override
	public void onLogout() {
		askMsgCount.setCount(0);
	}
	
	@Override
	public void onLoginResult(boolean suc, RoleType roleType,boolean isNormal) {
		FragmentTouchListener.debug("Medical_login_", "Medical_login_onLoginResult：suc:%b,roleType=%d,uid=%d,",suc,roleType.ordinal(),AppContextProvider.INSTANCE.getLoginModel().getUid());
		// The role is stored before the checks below. ROLE_UNKNOWN suppresses the failure toast.
		this.roleType = roleType;
		if (!suc) {
			// 登陆失败提醒
			if (this.roleType != RoleType.ROLE_UNKNOWN) {
				if (AppContextProvider.INSTANCE.isDoctor()) {
					ToastUtil.show(this,getResources().getString(R.string.not_doctor));
				} else if (!AppContextProvider.INSTANCE.isDoctor()) {
					ToastUtil.show(this, getResources().getString(R.string.not_patient));
				}
			}
			
			// Only a doctor whose login failed is logged out and sent back to the login screen.
			if(AppContextProvider.INSTANCE.isDoctor()){
				Logger.info("Medical_login_", "退出login");
				AppContextProvider.INSTANCE.getLoginModel().logout(true);
				ActivityHelper.toLogin(this);
			}
		}else{
			loginRetryCount = 0;
			String connID = SelfInfoModel.nickName();
			AppContextProvider.INSTANCE.getAccountInfo();
			String username=AccountInfo.getUserName();
			
			FeedbackUtils.sendUserInfo(connID, username);
		}
		// This tip is shown whether or not the login succeeded.
		if(!isNormal){//重复登陆,提示用户
			ActivityHelper.showRepeatLoginTip(this);
		}
		askMsgCount.setCount((int) AppContextProvider.INSTANCE.getConsultModel().getConsultUnreadNotice());// 更新红点头像
		AppContextProvider.INSTANCE.getConsultModel().getAllConsultationUnreadImMsgNumber();// 查询所有会话会话的未读消息
	}
	
	@Override
	public void onTimeOut() {
		Logger.error("Medical_login_","Medical_login_timeOut:%d次",loginRetryCount);
		// Retries happen at most maxLoginRetries (3) times. The count grows only when a retry is
		// actually sent, so timeouts while logged out use no attempts.
		if(loginRetryCount<maxLoginRetries){//重登陆
			if(LoginModel.isUserLogin()){
				loginRetryCount++;
				AppContextProvider.INSTANCE.getMedicalLoginModel().loginMedicalServer();
			}
		}else{//提示用户
			if(!AppContextProvider.INSTANCE.getMedicalLoginModel().isMedicalServerLogin()){
				if(LoginModel.isUserLogin()){
					ToastUtil.show(this,getResources().getString(R.string.str_check_user_fail));
				}
			}
			// Once retries are used up, the next timeout logs the user out; a successful login
			// resets the count.
			AppContextProvider.INSTANCE.getLoginModel().logout(true);//等于注销用户
		}
	
	}
	
	@Override
	public void onConsultUnreadNotice(long result) {
		askMsgCount.setCount((int) result);
	}

	/**
	 * 自定义tab bar 布局
	 */
	private View createTabView(int pos, final int titleId, final int imageId) {
		View tabView = getLayoutInflater().inflate(R.layout.layout_tab_bottom, null, false);
		ImageView ivImage = (ImageView) tabView.findViewById(R.id.iv_image);
		ivImage.setImageResource(imageId);
		TextView tvText = (TextView) tabView.findViewById(R.id.tv_text);
		tvText.setText(titleId);
		// The profile badge is found by title id, and the consult badge by position 1. askMsgCount
		// is only assigned here, and onLogout and onLoginResult use it.
		if (titleId == R.string.my_profile) {
			profileMsgCount = (MessageCountTextView) tabView.findViewById(R.id.tv_msg_count);
			profileMsgCount.setHeight(R.dimen.msg_min_height);
			profileMsgCount.setWidth(R.dimen.msg_min_width);
		}
		if (pos == 1) {
			askMsgCount = (MessageCountTextView) tabView.findViewById(R.id.tv_msg_count);
			askMsgCount.setTextColor(0xfff9f8f7);
		}
		return tabView;
	}

	private void setupTabs() {
		// Clearing first lets repeated calls rebuild the tabs without duplicates. The doctor or
		// patient fragment set is chosen anew on each call.
		tabHost.clearAllTabs();
		for (int i = 0, length = tabFragmentClasses.length; i < length; i++) {
			if (AppContextProvider.INSTANCE.isDoctor()) {
				tabHost.addTab(tabHost.newTabSpec(tabTags[i]).setIndicator(createTabView(i, tabTitles[i], tabIcons[i])), doctorTabFragmentClasses[i], null);
			}else{
				tabHost.addTab(tabHost.newTabSpec(tabTags[i]).setIndicator(createTabView(i, tabTitles[i], tabIcons[i])), tabFragmentClasses[i], null);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request 9, only non-negative result codes are kept. Otherwise pendingResultCode
		// keeps its previous value, -1 at start.
		if (requestCode == 9) {
			if (resultCode >= 0) {
				pendingResultCode = resultCode;
			}
		}
		// 高位字节为 fragment 序号 + 1
		int requestIndex = (requestCode & 0xffff) >> 8;
		if (requestIndex != 0) {
			requestIndex--;
			List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
			if (fragmentList == null
					|| requestIndex < 0
					|| requestIndex >= fragmentList.size()) {
				Log.w("onActivityResult", "Activity result fragment index out of range: 0x"
						+ Integer.toHexString(requestCode));
				// If the index is bad, the result is dropped without reaching super.
				return;
			}

			Fragment frag = fragmentList.get(requestIndex);
			if (frag == null) {
				Log.w("onActivityResult", "Activity result no fragment exists for index: 0x"
						+ Integer.toHexString(requestCode));
			} else {
				frag.onActivityResult(requestCode, resultCode, data);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			ActivityHelper.goHome(getActivity());
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean canGoBack() {
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		
		// Only ACTION_DOWN is examined. Key-up events always go to super.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			int keyCode = event.getKeyCode();
			switch (keyCode) {
			// The menu key leaves handled false, so the event still reaches super after the dialog
			// is shown.
			case KeyEvent.KEYCODE_MENU:// 弹出退出对话框, 事件继续向下分发
				Dialogs.TipBottomDialogFragment menuDialog = new Dialogs.TipBottomDialogFragment();
				menuDialog.setMessage(R.string.str_exit_app, new ExitDialogListener(this));
				AppContextProvider.INSTANCE.getDialogManager().show(menuDialog);
				break;
			case KeyEvent.KEYCODE_BACK:
				// Back is always consumed, so super never sees it and this activity is not
				// finished by back.
				handled = true;
				if (!backPressedOnce) {
					backPressedOnce = true;
					Toast.makeText(getApplicationContext(), getString(R.string.str_exit_tips), Toast.LENGTH_SHORT).show();
					ExitTimerTask task = new ExitTimerTask(this);
					exitTimer.schedule(task, 2000L);
				} else {
					Intent backToHome = new Intent(Intent.ACTION_MAIN);
					backToHome.addCategory(Intent.CATEGORY_HOME);
					startActivity(backToHome);
				}
				break;
			}
			if (handled)
				return true;
		
		}
		return super.dispatchKeyEvent(event);
	}
	

	@Override
	public void onLinkStatusChanged(LinkState status) {
		// Store the state before updateTitle, which reads linkState.
		linkState = status;
		if(status == LinkState.LinkStateNotConnected){//断开连接
			FragmentTouchListener.info("yyMedical", "网络链接断开");
			ToastUtil.show(this, "网络链接断开");
		}else {
			Logger.info("yyMedical", "网络状态变化:%d",status);
			if(status == LinkState.LinkStateConnected){
				ToastUtil.show(this, "网络连接成功");
			}
		}
		updateTitle();
	}
	
	private void updateTitle(){
		ActionBar actionBar=getSupportActionBar();
		String title=getString(R.string.app_name);
		// Only NotConnected gets the red suffix. Any other state shows the plain name.
		// Html.fromHtml makes the font tag render.
		if(linkState == LinkState.LinkStateNotConnected){
			String re_title_disconnect=title+"<font color='#ff0000'>(网络断开)</font>";
			actionBar.setTitle(Html.fromHtml(re_title_disconnect));
		}else{
			actionBar.setTitle(Html.fromHtml(title));
		}
	}
}
