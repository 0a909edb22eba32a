/*
 * Runs a channel screen with a video area on top, a three-page pager with a tab strip below it,
 * and an overlay for gift animations. onCreate wires the views and then either joins the channel
 * from the intent's sid and subSid, or starts a guest login and lets onGuestResult join once it
 * succeeds, using the loginPending flag. The model reports the outcome of a join in
 * onChannelJoinComplete, which loads the channel state or shows a kick-other or error dialog.
 * toggleFullscreen requests a new orientation, and onConfigurationChanged then rearranges the
 * layout and the window flags for it. Kick, link-loss and back-key paths all end in leave() on the
 * channel model followed by finish().
 */
package com.yy.medical.activity.channel;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.duowan.mobile.utils.Logger;
import com.duowan.mobile.utils.StringUtils;
import com.yy.a.appmodel.ChannelModel;
import com.yy.a.appmodel.LoginModel;
import com.yy.a.appmodel.channel.JoinResult;
import com.yy.a.appmodel.channel.YYActivity;
import com.yy.a.appmodel.notification.callback.MChannelCallback;
import com.yy.a.appmodel.notification.callback.MLoginCallback;
import com.yy.a.appmodel.util.DimensionUtil;
import com.yy.a.widget.ImeAwareRelativeLayout;
import com.yy.a.widget.PagerSlidingTabStrip;
import com.yy.a.widget.SwipeControllableViewPager;
import com.yy.a.widget.b.b.ImageOptions;
import com.yy.a.widget.b.b.UrlImageLoader;
import com.yy.b.AppContextProvider;
import com.yy.medical.R;
import com.yy.medical.activity.BaseFragment;
import com.yy.medical.activity.BaseFragmentActivity;
import com.yy.medical.activity.channel.gift.GiftAnimationController;
import com.yy.medical.activity.channel.gift.MicGiftHandler;
import com.yy.medical.service.FloatWindowService;
import com.yy.medical.widget.dialog.Dialogs;
import com.yy.sdk.TypeInfo;
import com.yy.sdk.callback.ChannelCallback;
import com.yy.sdk.callback.LoginCallback;

import java.util.List;

/**
 * The implemented callback interfaces make this activity the receiver for channel, login,
 * keyboard, call-line and dialog events; the ones with empty bodies take no action here.
 */
public class ChannelActivity extends BaseFragmentActivity implements MChannelCallback.ActivityState, MChannelCallback.JoinComplete,
        MChannelCallback.KickedBySelf, MChannelCallback.MicState, MChannelCallback.SessionDetail,
        MChannelCallback.SessionEvent, MLoginCallback.GuestResult, ImeAwareRelativeLayout.OnImeStateListener,
        CallDoectorFragment.OnLineStateListener, Dialogs.MenuDialogFragment.OnMenuItemClickListener,
        ChannelCallback.SubChannel, LoginCallback.CurLinkState, eu.inmite.android.lib.dialogs.ISimpleDialogListener {
	/**
	 * Found by id in onCreate; toggleFullscreen and onConfigurationChanged tell it about each
	 * orientation switch.
	 */
	ChannelMediaFragment mediaFragment;
	SwipeControllableViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	private ViewGroup giftAnimationContainer;
	/**
	 * Built once in onCreate so that onConfigurationChanged can swap the gift container between
	 * them on each rotation: full parent in landscape, below the tab strip in portrait.
	 */
	private LayoutParams fullscreenLayoutParams;
	private LayoutParams portraitLayoutParams;
	MenuItem fullscreenItem;
	/**
	 * 播放礼物动效的容器
	 */
	private GiftAnimationController giftAnimationController;
	/**
	 * Visible only while a valid pushed activity with both URLs is known and the screen is in
	 * portrait.
	 */
	private ImageView activityImage;
	/**
	 * Last online count seen for the current sub channel; starts at 0 and is compared in
	 * onSubChannelOnLineCount to detect changes.
	 */
	long onlineCount;

	/**
	 * 推送的活动实体
	 */
	YYActivity activityInfo;

	private MicGiftHandler firstMicGiftHandler = null;
	/**
	 * Bound to the main looper; onDestroy removes deferredTask from it so that a pending post
	 * cannot run after the activity is gone.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	private Runnable deferredTask = new DeferredRunnable(this);

	/**
	 * 显示进入频道的提示，并以踢掉其他客户端的方式进入频道
	 */
	static void joinAndKickOther(ChannelActivity activity, long sid, long subSid) {
		// The progress dialog goes up before the join request so the user sees feedback at once;
		// onChannelJoinComplete dismisses it when the result arrives.
		activity.showJoiningDialog();
		Logger.info(activity, "join channel and kick other, sid: %d, subSid: %d", Long.valueOf(sid),
		        Long.valueOf(subSid));
		AppContextProvider.INSTANCE.getChannelModel().joinAndKickOtherClient(sid, subSid);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView; the overlay feature lets the action bar float over the
		// video instead of pushing it down.
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel);

		ColorDrawable cd = new ColorDrawable(Color.parseColor("#000000"));// 半透明背景
		// Alpha 153 of 255 gives a black bar that is about 60% opaque; updateTitleBar applies the
		// same value again.
		cd.setAlpha(153);
		getSupportActionBar().setBackgroundDrawable(cd);

		// get video surfaceview
		MediaGLSurfaceFragment fmGlSurface = (MediaGLSurfaceFragment) getSupportFragmentManager().findFragmentById(
		        R.id.vdc_channelvideo);

		// bind mediaControllerView
		mediaFragment = (ChannelMediaFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_channel_media);
        // The media fragment receives its own root view as the controller view and the GL surface
        // fragment as the place to render video.
        mediaFragment.bindControllerView(findViewById(R.id.fragment_channel_media));
        mediaFragment.bindSurfaceFragment(fmGlSurface);

		// bind pager
		ChannelPagerAdapter adapter = new ChannelPagerAdapter(getSupportFragmentManager());
		viewPager = (SwipeControllableViewPager) findViewById(R.id.vp_function);
		viewPager.setupPager();
		viewPager.bindAdapter(adapter);
		// Swiping starts enabled; onImeShown turns it off and onImeHidden turns it back on.
		viewPager.setSwipeEnabled(true);

		// bind pager tab
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs_function);
		tabStrip.a(viewPager);
		tabStrip.b();
		tabStrip.a(DimensionUtil.dipToPx(getActivity(), 13));
		tabStrip.a(new TabStripListener(this));

		giftAnimationContainer = (ViewGroup) findViewById(R.id.rrl_gift_animation);
		fullscreenLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		fullscreenLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM);
		portraitLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		portraitLayoutParams.addRule(RelativeLayout.BELOW, R.id.tabs_function);

		giftAnimationController = new GiftAnimationController(this, giftAnimationContainer);
		// Started here and again after every join result; onPause stops it.
		giftAnimationController.start();

		Intent service = new Intent(this, FloatWindowService.class);
		// The floating-window service is stopped whenever this screen is created.
		stopService(service);
		activityImage = (ImageView) findViewById(R.id.image_activity);
		activityImage.setOnTouchListener(new ActivityImageTouchListener(this));

		new ChannelEventHandler(this);

		new ChannelStateHandler(this);

		// Both extras default to 0, because subSid is still 0 when it is passed as the default for
		// join_sid; an intent without join_ssid therefore joins sub channel 0.
		long subSid = 0;
		long sid = getIntent().getLongExtra("join_sid", subSid);
		subSid = getIntent().getLongExtra("join_ssid", subSid);

		// Three cases: a login is already running, so the join waits for onGuestResult; a user or
		// guest is logged in, not kicked out and has uid > 0, so the join happens now (a user
		// login kicks other clients, a guest uses a plain join); otherwise a guest login starts
		// and the join is deferred.
		if (AppContextProvider.INSTANCE.getLoginModel().isLoginRunning()) {
			loginPending = true;
		} else if ((LoginModel.isGuestLogin() || LoginModel.isUserLogin()) && !AppContextProvider.INSTANCE.getLoginModel().isKickOut()
		        && AppContextProvider.INSTANCE.getLoginModel().getUid() > 0) {
			loginPending = false;
			if (LoginModel.isUserLogin()) {
				AppContextProvider.INSTANCE.getChannelModel().joinAndKickOtherClient(sid, subSid);
			} else {
				// 开启直播通道
				AppContextProvider.INSTANCE.getChannelModel().join(sid, subSid);
			}
		} else {
			loginPending = true;
			Logger.info(this, "can not enter channel, have not login, try loginAsGuest");
			AppContextProvider.INSTANCE.getLoginModel().loginAsGuest();
		}
	}

	@Override
	protected void onDestroy() {
		// Runs before super.onDestroy so that no queued task fires during teardown.
		handler.removeCallbacks(deferredTask);
		super.onDestroy();
	}

	/**
	 * 显示通话状态
	 */
	@Override
	public void onLineState(CallDoectorFragment.LineState lineState) {
		// The ll_line view's label follows the state; offline and queued share one background, and
		// only an active call uses the online background.
		LinearLayout linearLayout = tabStrip.a();
		LinearLayout callViewLayout = (LinearLayout) linearLayout.findViewById(R.id.ll_line);
		TextView tv_line = (TextView) callViewLayout.findViewById(R.id.tv_line);
		switch (lineState) {
		case OFF_LINE:// 离线
			tv_line.setText(R.string.channel_call_doctor);
			callViewLayout.setBackgroundResource(R.drawable.bg_tab_lineto_text);
			break;
		case IN_QUEUE:// 排队中
			tv_line.setText(R.string.channel_in_queue);
			callViewLayout.setBackgroundResource(R.drawable.bg_tab_lineto_text);
			break;
		case ON_LINE:// 通话中
			tv_line.setText(R.string.channel_lined);
			callViewLayout.setBackgroundResource(R.drawable.bg_tab_lineto_text_online);
			break;
		}
	}

	@Override
	public void onActStateReceived(YYActivity action) {
		// The value is stored even when it is null, so onConfigurationChanged later sees null and
		// leaves the icon hidden; a null action does not change the current visibility here.
		activityInfo = action;
		if (action != null) {
			if (activityInfo.validActivity && activityImage != null && !StringUtils.isEmpty(activityInfo.actUrl)
			        && !StringUtils.isEmpty(activityInfo.iconUrl)) {
				// urlloader图片
				UrlImageLoader.INSTANCE.loadImage(activityInfo.iconUrl, activityImage, ImageOptions.DEFAULT);
				// The image is placed only when it is about to appear, with its top margin at half
				// the screen height (on a 1920 px tall screen, 960 px), so an icon that is already
				// visible keeps its position.
				if (activityImage.getVisibility() != View.VISIBLE) {
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activityImage.getLayoutParams();
					layoutParams.topMargin = DimensionUtil.getScreenHeight(this) / 2;
					activityImage.setLayoutParams(layoutParams);
				}
				showActivityImage();
			} else {
				hideActivityImage();
			}
		}
	}

	private void showActivityImage() {
		// The check skips setVisibility when the state already matches, which avoids needless
		// layout requests.
		if (activityImage.getVisibility() != View.VISIBLE)
			activityImage.setVisibility(View.VISIBLE);
	}

	private void hideActivityImage() {
		if (activityImage.getVisibility() != View.GONE)
			activityImage.setVisibility(View.GONE);
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		// When the model's getJoinResult() returns true on resume, the joining progress dialog is
		// shown again.
		if (AppContextProvider.INSTANCE.getChannelModel().getJoinResult()) {
			showJoiningDialog();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * 打开键盘的时候，隐藏tab等
	 */
	@Override
	public void onImeShown() {
		// While the keyboard is open the channel list fills the whole parent instead of sitting
		// below the media fragment, and the tabs and swiping are switched off so they cannot move
		// the page under the input field.
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.fragment_channel_list);
		viewPager.setSwipeEnabled(false);
		tabStrip.setVisibility(View.GONE);
		View lvText = findViewById(R.id.lv_text);
		// lv_text may be missing from the current page, hence the null check.
		if (null != lvText)
			lvText.setVisibility(View.INVISIBLE);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onImeHidden() {
		viewPager.setSwipeEnabled(true);
		tabStrip.setVisibility(View.VISIBLE);
		View lvText = findViewById(R.id.lv_text);
		if (null != lvText)
			lvText.setVisibility(View.VISIBLE);
		// Restores the rule that places the list below the media fragment; onImeShown had removed
		// it.
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.fragment_channel_list);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.BELOW, R.id.fragment_channel_media);
		layout.setLayoutParams(layoutParams);
	}

	private void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSubChannelOnLineCount(List channelOnlineCounts) {
		// A null or empty report changes nothing.
		if (channelOnlineCounts == null || channelOnlineCounts.size() == 0) {
			return;
		}

		long asid = AppContextProvider.INSTANCE.getChannelModel().getSubSid();
		// When no entry matches the current sub sid, temp keeps the old count, so isChanged stays
		// false and nothing is queried.
		long temp = onlineCount;
		for (int i = 0; i < channelOnlineCounts.size(); i++) {
			if (((com.yy.sdk.TypeInfo.ChannelOnlineCount) (channelOnlineCounts.get(i))).sid == asid) {
				temp = ((com.yy.sdk.TypeInfo.ChannelOnlineCount) (channelOnlineCounts.get(i))).count;
				break;
			}
		}

		boolean isChanged = temp != onlineCount;
		onlineCount = temp;

		if (isChanged) {
			Logger.debug(this, "onSubChannelOnlineCounts %d %d to %d", Long.valueOf(asid), Long.valueOf(temp), Long.valueOf(onlineCount));

			// get user list
			if (temp < 100 && viewPager.getCurrentPage() == 1) {
				AppContextProvider.INSTANCE.getChannelModel().querySubMembers(asid);
			}
		}

	}

	@Override
	public void onSubChannelDetailChanged(long arg0) {

	}

	@Override
	public void onSubChannelUserList(long sid) {

	}

	@Override
	public void onSubChannelUserPage(long arg0, long arg1, List list) {

	}

	@Override
	public void onChannelAdminList(long dummy, List list) {

	}

	@Override
	public void onMicStateChanged(boolean dummy, int flag) {

	}

	@Override
	public void onMenuItemClicked(int a, int b, Object obj) {

	}

	@Override
	public void onChannelSessionEvent(TypeInfo.ChannelKickOffReason reason) {
		// Session events that arrive while the activity is paused are dropped without a dialog.
		if (isPaused()) {
			return;
		}

		int msgStrId;
		if (reason == TypeInfo.ChannelKickOffReason.ChannelEventUnkownError) {
			msgStrId = R.string.channel_unknown_error;
		} else if (reason == TypeInfo.ChannelKickOffReason.ChannelEventBanId) {
			msgStrId = R.string.channel_ban_id;
		} else if (reason == TypeInfo.ChannelKickOffReason.ChannelEventBanIp) {
			msgStrId = R.string.channel_ban_ip;
		} else if (reason == TypeInfo.ChannelKickOffReason.ChannelEventKickOut) {
			msgStrId = R.string.channel_kick_out;
		} else if (reason == TypeInfo.ChannelKickOffReason.ChannelEventKickUp) {
			msgStrId = R.string.channel_kick_up;
		} else {
			// Reasons outside these five show no dialog.
			return;
		}

		Dialogs.TipDialogFragment dialog = new Dialogs.TipDialogFragment();
		dialog.setTitleText(this.getString(R.string.title_tips));
		dialog.setMessageText(getString(msgStrId));
		dialog.setPositiveButton(R.string.btn_confirm, new KickedConfirmListener(this));
		// The dialog cannot be dismissed by back or an outside tap, so its confirm listener always
		// decides what happens next.
		dialog.setCancelable(false);
		AppContextProvider.INSTANCE.getDialogManager().showDialog(dialog);
	}

	@Override
	public void onSubChannelChange(com.yy.sdk.TypeInfo.SubChannelChangedResult result, long sSid) {
		Logger.info(this, "SubChannel changed, result: %s, toJoin: %d ", new Object[] {
		        result, Long.valueOf(sSid)
		});
		// Dismisses any dialog that is showing, such as a progress dialog, before the result is
		// handled.
		AppContextProvider.INSTANCE.getDialogManager().dismissDialog();
		switch (result) {
		case SubChannelChangedResultSuccess:
			loadChannelState();
			break;

		case SubChannelChangedResultPasswordError: {
			Dialogs.InputDialogFragment fragment = new Dialogs.InputDialogFragment();
			fragment.setTitleText(this.getString(R.string.sub_channel_password_dialog_title));
			// The target sub sid goes to the listener so the password entered can be applied to
			// that same sub channel.
			fragment.setOnInputListener(new SubChannelPasswordListener(this, sSid));
			AppContextProvider.INSTANCE.getDialogManager().showDialog(fragment);
			break;
		}

		case SubChannelChangedResultAccessDenied:
			showToast(R.string.channel_access_denied);
			this.finish();
			break;

		case SubChannelChangedResultSubFull:
			showToast(R.string.channel_sub_full);
			break;

		default:
			showToast(R.string.channel_change_sub_failed);
			break;
		}

		// This runs for every result, success included, except a password error; in that case the
		// model is left unchanged while the input dialog is open.
		if (TypeInfo.SubChannelChangedResult.SubChannelChangedResultPasswordError != result) {
			// 重置状态，ui则定格在原子频道的房间即可
			AppContextProvider.INSTANCE.getChannelModel().acceptSubChannelChangedFailure();
		}
	}

	@Override
	public void onGuestResult(TypeInfo.LoginResult result, String error) {
		// Acts only when a join is waiting on login, and clears the flag first so a repeated
		// callback cannot join twice.
		if (loginPending) {
			loginPending = false;
			if (result == TypeInfo.LoginResult.LoginResultSucceeded) {
				Logger.info(this, "loginAsGuest success, continue join channel");
				long subSid = 0;
				// The ids are read again from the intent extras with the same defaults as in
				// onCreate.
				long sid = getIntent().getLongExtra("join_sid", subSid);
				subSid = getIntent().getLongExtra("join_ssid", subSid);

				// A plain join is used here; unlike a user login in onCreate, it does not kick
				// other clients.
				AppContextProvider.INSTANCE.getChannelModel().join(sid, subSid);
			} else {
				Logger.info(this, "loginAsGuest failed, showError");
				showErrorDialog(error);
			}
		}
	}

	/**
	 * Refreshes the title and sends the online-count and mic-card queries; the online counts come
	 * back through onSubChannelOnLineCount.
	 */
	private void loadChannelState() {
		updateTitleBar();
		AppContextProvider.INSTANCE.getChannelModel().querySubOnline();
		AppContextProvider.INSTANCE.getChannelModel().queryMicCard();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.channelmenu, menu);
		// The fullscreen item must be captured here before toggleFullscreen runs, because that
		// method sets its icon.
		fullscreenItem = menu.findItem(R.id.menu_fullscreen);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// There is no break: after leaving the channel, control falls into default, so super
			// also handles the home item and supplies the return value.
			leaveChannel();
		default:
			result = super.onOptionsItemSelected(item);
			break;
		case R.id.menu_fullscreen:
			toggleFullscreen();
			break;
		}
		return result;
	}

	final void toggleFullscreen() {
		// Requests the opposite orientation and switches the menu icon; the layout itself changes
		// later in onConfigurationChanged. Sensor landscape allows either landscape direction.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			fullscreenItem.setIcon(R.drawable.btn_fullscreen);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			fullscreenItem.setIcon(R.drawable.btn_fullscreen2);
		}

		// onKeyDown reads this flag to make back leave fullscreen instead of leaving the channel.
		fullscreen = fullscreen ? false : true;

		mediaFragment.onFullscreenToggled();
	}

	private void leaveChannel() {
		AppContextProvider.INSTANCE.getChannelModel().leave();
		finish();
	}

	private boolean joinPending = false;
	/**
	 * True after an odd number of toggleFullscreen calls.
	 */
	private boolean fullscreen = false;

	final void showJoiningDialog() {
		// The dialog is cancelable, and JoiningCancelListener receives the cancel.
		AppContextProvider.INSTANCE.getDialogManager().showProgressDialog(getString(R.string.joining_channel), true, new JoiningCancelListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// In fullscreen, back only returns to portrait and returns false without calling
			// super, so the activity stays open.
			if (fullscreen) {
				toggleFullscreen();
				return false;
			}
			// Otherwise the channel is left before super handles back.
			leaveChannel();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onChannelJoinComplete(JoinResult result) {
		Logger.info(this, "onChannelJoinComplete joinResult, result: %s, sid: %d", new Object[] {
		        result.getResult(), Long.valueOf(result.getSid())
		});
		// Dismisses the joining progress dialog whatever the result.
		AppContextProvider.INSTANCE.getDialogManager().dismissDialog();
		int alertMsgId = 0;
		if (TypeInfo.JoinChannelResult.JoinChannelResultSuccess == result.getResult()) {
			// On success the activity state is queried (its answer arrives in onActStateReceived),
			// the channel state is loaded, and the current members are requested.
			AppContextProvider.INSTANCE.getChannelModel().queryActState();
			loadChannelState();
			AppContextProvider.INSTANCE.getChannelModel().queryCurrentSubMembers();
		} else if (TypeInfo.JoinChannelResult.JoinChannelResultProxyANeedKickOtherClient == result.getResult()) {
			// kick others
			Dialogs.TipDialogFragment dialog = new Dialogs.TipDialogFragment();
			dialog.setTitleText(this.getString(R.string.message_kick_other_client_confirm));
			// The dialog offers confirm and cancel, and back cannot dismiss it, so the user must
			// choose whether to kick the other client.
			dialog.setPositiveButton(R.string.btn_confirm_enter, new KickOtherConfirmListener(this));
			dialog.setNegativeButton(this.getString(R.string.btn_cancel), new KickOtherCancelListener(this));
			dialog.setCancelable(false);
			AppContextProvider.INSTANCE.getDialogManager().showDialog(dialog);

		} else {
			TypeInfo.JoinChannelResult result1 = result.getResult();
			switch (result1) {
			case JoinChannelResultFull:
				alertMsgId = R.string.err_session_full;
				break;
			case JoinChannelResultServerBusy:
				alertMsgId = R.string.err_session_congest;
				break;
			case JoinChannelResultFrozen:
				alertMsgId = R.string.err_session_frozen;
				break;
			case JoinChannelResultProxyASessionRemoved:
				alertMsgId = R.string.err_session_removed;
				break;
			case JoinChannelResultProxyANonExistent:
				alertMsgId = R.string.err_session_not_exist;
				break;
			case JoinChannelResultProxyAInvalidReq:
				alertMsgId = R.string.err_invalid_req;
				break;

			default:
				// Any result not listed, including one added later to the enum, falls back to the
				// unknown-error text.
				alertMsgId = R.string.err_unknown_login_error;
				break;
			}

			// show join alert view
			showErrorDialog(this.getString(alertMsgId));
		}
		// Runs for every outcome, which restarts the animation that onPause may have stopped.
		giftAnimationController.start();
	}

	@Override
	public void onChannelNeedJoin(long sid, long ssid) {
		Logger.info(this, "onChannelNeedJoin joinResult, sid: %d, ssid: %d", new Object[] {
		        Long.valueOf(sid), Long.valueOf(ssid)
		});
		// Without any login, a guest login starts and loginPending is set; onGuestResult then
		// joins with the intent's extras, not with the sid and ssid passed to this callback.
		if (!LoginModel.isUserLogin() && !LoginModel.isGuestLogin()) {
			Logger.info(this, "onChannelNeedJoin joinResult loginAsGuest");
			loginPending = true;
			AppContextProvider.INSTANCE.getLoginModel().loginAsGuest();
		} else {
			Logger.info(this, "onChannelNeedJoin joinResult joinAndKickOtherClient");
			AppContextProvider.INSTANCE.getChannelModel().joinAndKickOtherClient(sid, ssid);
		}
	}

	/**
	 * Non-cancelable error dialog whose only button goes to ErrorConfirmListener.
	 */
	private void showErrorDialog(String errorMsg) {
		Dialogs.TipDialogFragment dialog = new Dialogs.TipDialogFragment();
		dialog.setTitleText(this.getString(R.string.title_error));
		dialog.setMessageText(errorMsg);
		dialog.setPositiveButton(R.string.btn_confirm, new ErrorConfirmListener(this));
		dialog.setCancelable(false);
		AppContextProvider.INSTANCE.getDialogManager().showDialog(dialog);
	}

	/**
	 * Set when a join waits on a login, and cleared by onCreate's direct-join path or by
	 * onGuestResult.
	 */
	private boolean loginPending = false;

	@Override
	protected void onPause() {
		super.onPause();
		// 停止礼物动效
		if (giftAnimationController != null) {
			giftAnimationController.stop();
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onChannelKickedBySelfNoticed() {
		// Finishes without calling leave() on the model, unlike onKickedBySelf, which goes through
		// leaveChannel.
		finish();
	}

	private void updateTitleBar() {
		ChannelModel model = AppContextProvider.INSTANCE.getChannelModel();
		// The title comes from the channel model, and the translucent background is applied again
		// each time.
		String tittle = model.getTitle();
		final long asid = model.getAsid();
		getSupportActionBar().setTitle(tittle);
		ColorDrawable drawable = new ColorDrawable(Color.parseColor("#000000"));// 半透明背景
		drawable.setAlpha(153);
		getSupportActionBar().setBackgroundDrawable(drawable);
	}

	@Override
	public void onSessionDetail(long arg0) {
		updateTitleBar();
	}

	@Override
	public void onLinkStatusChanged(TypeInfo.LinkState linkState) {
		// When the link drops, the channel is left and the screen closes; other link states are
		// ignored.
		if (TypeInfo.LinkState.LinkStateNotConnected == linkState) {
			AppContextProvider.INSTANCE.getChannelModel().leave();
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Logger.info(this, "-- onConfigurationChanged --");
		// The orientation is read from the current resources rather than from newConfig.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 全屏
			// The handler receives the current first-mic uid only when it exists.
			long firstMicUid = AppContextProvider.INSTANCE.getChannelModel().firstMic();
			if (firstMicGiftHandler != null) {
				firstMicGiftHandler.setFirstMic(firstMicUid);
			}

			mediaFragment.onLandscape();
			tabStrip.setVisibility(View.GONE);
			viewPager.setVisibility(View.GONE);
			giftAnimationContainer.setLayoutParams(fullscreenLayoutParams);
			giftAnimationContainer.requestLayout();

			if (null != giftAnimationController) {
				giftAnimationController.onLandscape();
			}

			// Each branch clears one flag and sets the opposite one, so the window never holds
			// both at once.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// The activity icon is hidden in landscape and shown again in portrait for a valid activity.
			hideActivityImage();
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			mediaFragment.onPortrait();
			tabStrip.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.VISIBLE);
			giftAnimationContainer.setLayoutParams(portraitLayoutParams);
			giftAnimationContainer.requestLayout();

			if (null != giftAnimationController) {
				giftAnimationController.onPortrait();
			}

			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			// The icon comes back only when the stored activity passes the same checks as in
			// onActStateReceived.
			if (activityInfo != null && activityInfo.validActivity && !StringUtils.isEmpty(activityInfo.actUrl)
			        && !StringUtils.isEmpty(activityInfo.iconUrl)) {
				showActivityImage();
			}
		}
	}

	@Override
	public boolean isDark() {
		// Always reports true for this screen.
		return true;
	}

	@Override
    public void hiidoOnPause() {
        // Reports the pause under the activity's simple class name, with the
        // REPORT_ON_FUTURE_RESUME policy.
        String name = getActivity().getClass().getSimpleName();
        com.yy.c.a.StatisticsReporter.getInstance().reportOnPause(name,
                com.yy.c.a.StatisticsReporter.ReportPolicy.REPORT_ON_FUTURE_RESUME);
    }

    /**
     * Creates each page fragment once, caches it in a field, and returns the cached instance on
     * later calls.
     */
    public final class ChannelPagerAdapter extends FragmentPagerAdapter {

        // 频道信息Fragment
        private ChannelTextFragment textFragment;
        
        // 关注Fragment
        private FollowFragment followFragment;
        
        // 直连医生Fragment
        private CallDoectorFragment doctorFragment;

        public ChannelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // Three pages, matching the three branches in getItem and getPageTitle.
            return 3;
        }

        @Override
        public final int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public final Fragment getItem(int position) {
            BaseFragment fragment = null;
            if (position == 0) {
                if (null == textFragment) {
                    textFragment = new ChannelTextFragment();
                }
                fragment = textFragment;
            } else if (position == 1) {
                if (null == followFragment) {
                    followFragment = new FollowFragment();
                }
                fragment = followFragment;
            } else {
                if (null == doctorFragment) {
                    doctorFragment = new CallDoectorFragment();
                }
                fragment = doctorFragment;
            }
            return fragment;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // Titles follow the same position order as getItem.
            return position == 0 ? ChannelActivity.this.getString(R.string.channel_chat) : 
            	position == 1 ? ChannelActivity.this.getString(R.string.channel_concern) : 
            		ChannelActivity.this.getString(R.string.channel_call_doctor);
        }
    }

	@Override
	public void onKickedBySelf(long arg0) {
		leaveChannel();
	}

	@Override
	public void onSubChannelDetailUpdated(long dummy0, long dummy1, long dummy2, long dummy3) {
		
	}
}
