/*
 * Runs the live channel screen: it joins the channel named by the intent extras join_sid and
 * join_ssid, logging in as a guest first when there is no usable login. It reacts to join,
 * sub-channel and session callbacks from the channel model with progress, password,
 * kick-other-client and error dialogs. A tab pager holds four fragments, and the chat and quiz
 * input panels show only on their own tab and never in fullscreen. toggleFullscreen requests an
 * orientation and onConfigurationChanged applies the matching layout. joinSid/joinSsid, liveId,
 * loginPending and passwdJoinPending are shared across callbacks, and usage counters plus stay
 * time are reported on each pause.
 */
package com.yy.medical.home.live.channel;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.duowan.mobile.utils.StringUtils;
import com.yy.appmodel.ChannelModel;
import com.yy.appmodel.YYAppModel;
import com.yy.appmodel.channel.JoinResult;
import com.yy.appmodel.channel.YYActivity;
import com.yy.a.appmodel.live.LiveData;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.a.appmodel.notification.callback.MChannelCallback;
import com.yy.a.appmodel.notification.callback.MLoginCallback;
import com.yy.a.appmodel.util.DimensionUtil;
import com.yy.a.appmodel.util.HiidoReporter;
import com.yy.a.appmodel.util.ImeUtil;
import com.yy.a.appmodel.util.NotificationUtil;
import com.yy.a.appmodel.util.TestExpired;
import com.yy.base.util.log.DebugLog;
import com.yy.stats.report.StatsReporter;
import com.yy.ui.widget.ImeAwareRelativeLayout;
import com.yy.ui.widget.PagerSlidingTabStrip;
import com.yy.ui.widget.SwipeControllableViewPager;
import com.yy.a.widget.image.loader.ImageLoadOption;
import com.yy.a.widget.image.loader.ImageLoader;
import com.yy.medical.R;
import com.yy.medical.app.YYApp;
import com.yy.medical.app.service.FloatWindowService;
import com.yy.medical.home.live.HaroldQuizFragment;
import com.yy.medical.home.live.QuizInputFragment;
import com.yy.medical.util.DialogUtilEx;
import com.yy.medical.util.FlyMe;
import com.yy.medical.util.NavigationUtil;
import com.yy.medical.widget.dialog.Dialogs;
import com.yy.medical.widget.fragment.BaseFragmentActivityEx;
import com.yy.medical.widget.input.ChatInputFragment;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;
import com.yy.sdk.callback.ChannelCallback;
import com.yy.sdk.callback.LoginCallback;

import java.util.ArrayList;
import java.util.List;

//显示频道视频, 上麦, 以及频道聊天的页面实现, 进入某个频道
public class ChannelActivity extends BaseFragmentActivityEx implements //
        LiveCallback.LiveEvent, LiveCallback.QueryLiveResult, MChannelCallback.ActInfoChanged, MChannelCallback.ActivityState, //
        MChannelCallback.JoinComplete, MChannelCallback.KickedBySelf, MChannelCallback.MicState, MChannelCallback.SessionDetail,//
        MChannelCallback.SessionEvent, MChannelCallback.medicalChannelInfo, //
        MLoginCallback.GuestResult, ImeAwareRelativeLayout.OnImeStateListener, Dialogs.MenuDialogFragment.OnMenuItemClickListener,
        Dialogs.OnShareListener, ChannelCallback.SubChannel, LoginCallback.CurLinkState, eu.inmite.android.lib.dialogs.ISimpleDialogListener {

    /**
     * Static, so it can be read without an instance; onStart sets it true and onStop sets it
     * false, and it starts as true before any onStart runs.
     */
    public static boolean isForeground = true;

    /**
     * The kinds of user action passed to recordAction; only QUIZ and CHAT change a counter.
     */
    public enum ChannelAction {
        LINK, QUIZ, CHAT;
    }

    /**
     * Adds one to quizCount or chatCount; onPause reports the totals and resets them to zero, so
     * each count covers one resumed period. LINK matches a case but changes nothing.
     */
    public final void recordAction(ChannelAction action) {
        switch (action) {
        case LINK:
            break;
        case QUIZ:
            quizCount++;
            break;
        case CHAT:
            chatCount++;
        }
    }

    private final static String TAG = "ChannelActivity";
    /**
     * Online count of the current sub-channel, kept by onSubChannelOnLineCount and formatted into
     * the chat tab title by TabPagerAdapter.getPageTitle.
     */
    private long onlineCount;

    /**
     * Shows the pages of TabPagerAdapter; swiping is turned off while the soft keyboard is shown
     * and on again when it hides.
     */
    SwipeControllableViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private ChannelMediaFragment mediaFragment;

    /**
     * Entry icon for the channel's current activity; it is draggable, shown only when
     * hasActivityEntry holds, and hidden in landscape.
     */
    private ImageView activityImage;

    /**
     * Flipped by every toggleFullscreen call; updateInputVisibility hides both input panels while
     * it is true, and exitChannel and onKickedBySelf leave fullscreen first.
     */
    private boolean fullscreen = false;

    /**
     * Built with 1200L; the share action opens its dialog only when isExpired returns true.
     */
    private TestExpired actionTimer = new TestExpired(1200L);

    /**
     * login 成功后重新尝试join频道
     */
    private boolean loginPending = false;
    /**
     * 第一次sub package没有password的时候，如果进入失败就用password进入
     */
    boolean passwdJoinPending = false;
    // the boolean flag for is or not the password input dialog showing.
    boolean passwordDialogVisible = false;

    /**
     * Last value from onActStateReceived, which may be null; hasActivityEntry checks it before the
     * entry icon is shown.
     */
    YYActivity activity;

    /**
     * Starts at 0; onCreate replaces it from the live model or from the intent extra "liveId",
     * which defaults to -1. onQueryLiveResult, onStartLive and onActInfoChanged update it later,
     * and it is sent with every report and share.
     */
    private long liveId = 0;

    /**
     * Target top channel id and, on the next line, sub-channel id, read from the intent extras
     * with 0 as default; onResumeFragments replaces them when a new intent names a different
     * channel.
     */
    long joinSid;
    long joinSsid;

    // 统计
    private int quizCount = 0;
    /**
     * Chat actions since the last pause, paired with quizCount above.
     */
    private int chatCount = 0;

    /**
     * Uptime in milliseconds at the last onResume or sub-channel join; onPause measures the stay
     * time from it.
     */
    private long lastResumeTime = 0;

    // shows the joining progress and joins the channel, kicking the other client
    static void joinAndKickOtherClient(ChannelActivity activity, long sid, long ssid) {
        // The progress dialog is shown before the request so the user sees the join in progress;
        // the activity is passed in explicitly because the method is static.
        activity.showJoiningProgress();
        DebugLog.debug(activity, "join channel and kick other, sid: %d, subSid: %d", sid, ssid);
        YYAppModel.INSTANCE.channelModel().joinAndKickOtherClient(sid, ssid);
    }

    /**
     * Clears the flag and always returns false.
     */
    static boolean clearPasswdJoinPending(ChannelActivity activity) {
        activity.passwdJoinPending = false;
        return false;
    }

    /**
     * Clears the flag, which lets onSubChannelChange and onChannelJoinComplete handle callbacks
     * again, and always returns false.
     */
    static boolean clearPasswordDialogVisible(ChannelActivity activity) {
        activity.passwordDialogVisible = false;
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before content is set, so this comes before
        // setContentView; the overlay action bar lets the video area sit under the bar.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_channel);

        // customise actionbar
        ImageView shareAction = (ImageView) findActionBarViewById(R.id.rightAction1);
        // This right-hand action is the share button; clicks reach onCustomActionbarClick as
        // RIGHT_ACTION1_CLICK.
        shareAction.setImageResource(R.drawable.ic_video_share);
        shareAction.setVisibility(View.VISIBLE);
        findActionBarViewById(R.id.actionbar_bottom_line).setVisibility(View.GONE);
        findActionBarViewById(R.id.text_actionbar_back).setVisibility(View.GONE);
        ((TextView) findActionBarViewById(R.id.text_actionbar_title)).setTextColor(Color.WHITE);
        ((ImageView) findActionBarViewById(R.id.ic_actionbar_back)).setImageResource(R.drawable.channel_logo_back);

        // The chat input is added in code into R.id.channel_input; commitAllowingStateLoss does
        // not throw if the state has already been saved.
        chatInputFragment = new SimpleChatInputFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.channel_input, chatInputFragment).commitAllowingStateLoss();

        chatInputFragment.setDismissView(findViewById(R.id.view_dismiss_input));

        // The quiz input is added the same way; updateInputVisibility decides which of the two
        // panels is shown.
        quizInputFragment = new QuizInputFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.quiz_input, quizInputFragment).commitAllowingStateLoss();
        quizInputFragment.setPanel(findViewById(R.id.view_quiz_dismiss_input));

        // Opaque black with alpha 153 of 255 gives a 60% black action bar over the video;
        // updateTitle sets the same background again.
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#000000"));
        colorDrawable.setAlpha(153);
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        // Both media fragments come from the layout; mediaFragment gets its container and the GL
        // surface, and later serves toggleFullscreen, onConfigurationChanged and onActInfoChanged.
        MediaGLSurfaceFragment surfaceFragment = (MediaGLSurfaceFragment) getSupportFragmentManager().findFragmentById(R.id.vdc_channelvideo);
        mediaFragment = (ChannelMediaFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_channel_media);
        mediaFragment.setVideoContainer(findViewById(R.id.fragment_channel_media));
        mediaFragment.setMediaSurface(surfaceFragment);

        // setup other views

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

        viewPager = (SwipeControllableViewPager) findViewById(R.id.vp_function);
        // With four tabs, an offscreen limit of 4 keeps every page alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(adapter);

        viewPager.setSwipeEnabled(true);

        findViewById(R.id.divider);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs_function);
        tabStrip.setViewPager(viewPager);
        tabStrip.setTabBackground(R.drawable.tab_text_selector);

        // tab text size
        tabStrip.setTextSize(DimensionUtil.dipToPx(getActivity(), 13));

        tabStrip.setOnPageChangeListener(new ChannelPageChangeListener(this));

        // 进频道后关闭所有的floating window
        stopService(new Intent(this, FloatWindowService.class));

        activityImage = (ImageView) findViewById(R.id.image_activity);

        // The touch listener lets the user drag the entry icon; onActStateReceived moves it back
        // to mid-screen whenever it is shown again.
        activityImage.setOnTouchListener(new DraggableEntryTouchListener(this));

        findViewById(R.id.iv_fullscreen).setOnClickListener(new ChannelActionClickListener(this));

        //默认进子频道
        joinSid = getIntent().getLongExtra("join_sid", 0);
        joinSsid = getIntent().getLongExtra("join_ssid", 0);
        joinChannel();

        // Cached live data for this sid/ssid wins and its liveId is written back into the intent;
        // otherwise the intent's "liveId" extra is used, with -1 when it is absent.
        LiveData live = YYAppModel.INSTANCE.liveModel().getLive(joinSid, joinSsid);

        if (live != null) {
            liveId = live.liveId;
            getIntent().putExtra("liveId", liveId);
        } else {
            liveId = getIntent().getLongExtra("liveId", -1);
        }

        // The QA list is queried only when none is loaded yet, and quiz input is enabled only when
        // the QA model judges the live id valid.
        YYAppModel.INSTANCE.QAModel().setCurrentLiveId(liveId);
        if (YYAppModel.INSTANCE.QAModel().getQAList() == null) {
            YYAppModel.INSTANCE.QAModel().queryQA();
        }
        quizInputFragment.setInputEnabled(YYAppModel.INSTANCE.QAModel().isValidLiveId());

        // Sends the enter event with 0 in the same slot that onPause fills with the stay time in
        // seconds.
        HiidoReporter.reportHiidoStatu(SelfInfoModel.uid(), liveId, 0,
                com.yy.a.appmodel.util.HiidoReporter.EventType.BROADCAST_ENTER);
    }

    /**
     * Each panel shows only when not in fullscreen and the current page is its fragment type.
     * getItem returns the adapter's cached fragment, so the instanceof check sees the real page,
     * and the chat panel registers its keyboard listener each time it is shown.
     */
    final void updateInputVisibility() {

        TabPagerAdapter adapter = (TabPagerAdapter) viewPager.getAdapter();

        if (fullscreen || !(adapter.getItem(viewPager.getCurrentItem()) instanceof HaroldQuizFragment)) {
            findViewById(R.id.fl_quiz_input).setVisibility(View.GONE);
        } else {
            findViewById(R.id.fl_quiz_input).setVisibility(View.VISIBLE);
        }

        if (fullscreen || !(adapter.getItem(viewPager.getCurrentItem()) instanceof ChannelTextFragment)) {
            findViewById(R.id.fl_channel_input).setVisibility(View.GONE);
        } else {
            chatInputFragment.registerImeListener();
            findViewById(R.id.fl_channel_input).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Three cases. While a login is running, it only marks the join as pending. With no guest or
     * user login, or a uid of 0 or less, it starts a guest login and marks the join pending.
     * Otherwise it joins at once. For example, a guest login with uid 0 still takes the second
     * path. A pending join resumes in onGuestResult.
     */
    final void joinChannel() {

        if (YYAppModel.INSTANCE.loginModel().isLoginRunning()) {
            // 等待登录结束
            loginPending = true;
        } else if (!YYAppModel.INSTANCE.loginModel().isGuestLogin() && !YYAppModel.INSTANCE.loginModel().isUserLogin() || YYAppModel.INSTANCE.loginModel().getUid() <= 0) {
            // have no login, loginAsGuest
            loginPending = true;
            DebugLog.debug(this, "can not enter channel, have not login, try loginAsGuest");
            YYAppModel.INSTANCE.loginModel().loginAsGuest();
        } else {
            loginPending = false;
            YYAppModel.INSTANCE.channelModel().join(joinSid, joinSsid);
        }

    }

    @Override
    protected void onCustomActionbarClick(BaseFragmentActivityEx.ActionbarClick actionbarClick) {
        // The share dialog opens only when actionTimer has expired, which ignores rapid repeat
        // taps; back runs exitChannel, and any other click goes to the superclass.
        if (actionbarClick == BaseFragmentActivityEx.ActionbarClick.RIGHT_ACTION1_CLICK) {
            if (actionTimer.isExpired()) {
                showShareDialog();
            }
        } else if (actionbarClick == BaseFragmentActivityEx.ActionbarClick.BACK_CLICK) {
            exitChannel();
        } else {
            super.onCustomActionbarClick(actionbarClick);
        }
    }

    /**
     * Each entry pairs a TabItem with a fragment class. getItem creates a fragment by reflection
     * the first time a page is asked for and caches it in the TabItem, so later calls return the
     * same instance.
     */
    public final class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * The order of the entries sets tab positions 0 to 3: link, ask, chatroom, doctor.
         */
        private ArrayList items = new ArrayList();

        private final class TabItem {
            public String title;
            public Fragment fragment;

            TabItem(String title) {
                this.title = title;
                this.fragment = null;
            }
        }

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            // Titles come from the outer activity's resources when the adapter is built.
            items.add(new Pair(new TabItem(getString(R.string.title_mic_link)), LinkDoectorFragment.class));
            items.add(new Pair(new TabItem(getString(R.string.title_ask)), HaroldQuizFragment.class));
            items.add(new Pair(new TabItem(getString(R.string.title_chatroom)), ChannelTextFragment.class));
            items.add(new Pair(new TabItem(getString(R.string.title_doctor)), FollowFragment.class));
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * A position past the end gives null. newInstance needs a public no-argument constructor;
         * if it throws, the cached fragment stays null and null is returned, so the next call
         * tries again.
         */
        @Override
        public final Fragment getItem(int position) {
            if (position >= items.size()) {
                return null;
            }
            if (((TabItem) ((Pair) items.get(position)).first).fragment == null) {
                try {
                    ((TabItem) ((Pair) items.get(position)).first).fragment = (Fragment) ((Class) ((Pair) items.get(position)).second).newInstance();
                } catch (Exception e) {
                    ((TabItem) ((Pair) items.get(position)).first).fragment = null;
                    e.printStackTrace();
                }
            }
            return ((TabItem) ((Pair) items.get(position)).first).fragment;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            if (position >= items.size()) {
                return null;
            }
            // setup channel title
            String chatTitle = getString(R.string.title_chatroom);
            if (((TabItem) ((Pair) items.get(position)).first).title.startsWith(chatTitle)) {
                if (onlineCount > 9999) {
                    ((TabItem) ((Pair) items.get(position)).first).title = chatTitle + String.format("(%.1f万人)", (float) onlineCount / 10000);
                } else {
                    ((TabItem) ((Pair) items.get(position)).first).title = chatTitle + String.format("(%d人)", onlineCount);
                }
            }
            return ((TabItem) ((Pair) items.get(position)).first).title;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * True only for a non-null activity marked valid with both actUrl and iconUrl non-empty.
     */
    private boolean hasActivityEntry() {
        return activity != null && activity.validActivity && !StringUtils.isEmpty(activity.actUrl)
                && !StringUtils.isEmpty(activity.iconUrl);
    }

    /**
     * A null activity returns early and leaves the icon as it was. Otherwise the icon loads, and
     * if it was not already visible its top margin is reset to half the screen height; a visible
     * icon keeps the position it was dragged to.
     */
    @Override
    public void onActStateReceived(YYActivity activity) {
        this.activity = activity;
        if (activity == null) {// no activity
            return;
        }
        if (!hasActivityEntry() || activityImage == null) {
            hideImage();
        } else {
            ImageLoader.INSTANCE.load(this.activity.iconUrl, activityImage, ImageLoadOption.DEFAULT);
            // 重置位置
            if (activityImage.getVisibility() != View.VISIBLE) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activityImage.getLayoutParams();
                params.topMargin = DimensionUtil.getScreenHeight(this) / 2;
                activityImage.setLayoutParams(params);
            }
            showImage();
        }
    }

    /**
     * Visibility is changed only when it differs, so repeated calls do nothing extra.
     */
    private void showImage() {
        if (activityImage.getVisibility() != View.VISIBLE) {
            activityImage.setVisibility(View.VISIBLE);
        }
    }

    private void hideImage() {
        if (activityImage.getVisibility() != View.GONE) {
            activityImage.setVisibility(View.GONE);
        }
    }

    /**
     * Compares the intent's target with the current one. An absent sid (0) or the same pair shows
     * progress when getJoinResult returns true and writes the current target back into the intent,
     * which onGuestResult later reads. A different pair is a request to switch: it joins at once
     * unless the user holds a mic slot, in which case a confirm dialog decides.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        long sid = getIntent().getLongExtra("join_sid", 0);
        long ssid = getIntent().getLongExtra("join_ssid", 0);

        if (sid == 0) {
            if (YYAppModel.INSTANCE.channelModel().getJoinResult()) {
                showJoiningProgress();
            }
            getIntent().putExtra("join_sid", joinSid);
            getIntent().putExtra("join_ssid", joinSsid);
        } else if (sid == joinSid && ssid == joinSsid) {
            if (YYAppModel.INSTANCE.channelModel().getJoinResult()) {
                showJoiningProgress();
            }
            getIntent().putExtra("join_sid", joinSid);
            getIntent().putExtra("join_ssid", joinSsid);
        } else {
            Dialogs.TipDialogFragment dialog = buildLeaveConfirmDialog();

            if (dialog == null) {
                joinSid = sid;
                joinSsid = ssid;
                joinChannel();
            } else {
                // The button labelled cancel gets JoinResultDialogClickListener, and the button
                // labelled quit gets SubChannelSelectClickListener with the newly requested sid
                // and ssid.
                dialog.setConfirmButton(R.string.cancel, new JoinResultDialogClickListener(this));
                dialog.setCancelButton(getString(R.string.menu_quit), new SubChannelSelectClickListener(this, sid, ssid));
                DialogUtilEx.INSTANCE().show(dialog);
            }

        }
    }

    /**
     * Returns null unless getMyMicIndex is 0 or more, meaning no confirmation is needed. The
     * message depends on isImInChorus, and the dialog cannot be dismissed by back.
     */
    private static Dialogs.TipDialogFragment buildLeaveConfirmDialog() {
        Dialogs.TipDialogFragment dialog = null;
        if (YYAppModel.INSTANCE.channelModel().getMyMicIndex() >= 0) {
            dialog = new Dialogs.TipDialogFragment();
            if (!YYAppModel.INSTANCE.channelModel().isImInChorus()) {
                dialog.setMessage("正在等待与医生连线中，您确定要退出频道吗？");
            } else {
                dialog.setMessage("正在与医生连线中，您确定要退出频道吗？");
            }
            dialog.setCancelable(false);
        }
        return dialog;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Swiping is turned off while the keyboard is up so typing gestures do not change tabs.
     */
    @Override
    public void onImeShown() {
        viewPager.setSwipeEnabled(false);
    }

    @Override
    public void onImeHidden() {
        viewPager.setSwipeEnabled(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        isForeground = true;
    }

    @Override
    protected void onStop() {
        // onCreate stops the floating window, and this starts it again while the channel model is
        // still valid. When the whole app is in the background, a mic index above 0 and not in
        // chorus gives a notification. Index 1 also calls doDeQ.
        super.onStop();

        isForeground = false;

        // Leaving the room screen while still in the channel keeps the room in a floating window.
        if (YYAppModel.INSTANCE.channelModel().isValid()) {
            startService(new Intent(this, FloatWindowService.class));
        }

        // push the media message to notification bar while running in background
        if (!YYApp.isAppForeground(this)) {

            int micIndex = YYAppModel.INSTANCE.channelModel().getMyMicIndex();
            if (micIndex > 0 && !YYAppModel.INSTANCE.channelModel().isImInChorus()) {
                NotificationUtil.NotificationInfo notificaitonInfo = new NotificationUtil.NotificationInfo();
                notificaitonInfo.context = this;

                // The request code comes from the clock, so each notification gets its own
                // PendingIntent. CLEAR_TOP|SINGLE_TOP makes a tap reuse the existing instance
                // through onNewIntent, and the current intent goes along as "notifyIntent".
                int notifyId = (int) System.currentTimeMillis();
                Intent pendingIntent = new Intent(this, ChannelActivity.class);
                pendingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                pendingIntent.putExtra("notifyIntent", getIntent());
                PendingIntent pIntent = PendingIntent.getActivity(this, notifyId, pendingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.medical_logo);

                notificaitonInfo.init((int) System.currentTimeMillis(), this, pIntent, R.drawable.medical_logo, largeIcon, getString(R.string.app_name),
                        "\u5f53\u4f60\u6392\u5728\u7b2c\u4e00\u4f4d\uff0c\u5374\u9000\u5230\u540e\u53f0\uff0c\u8fde\u7ebf\u4f1a\u88ab\u53d6\u6d88\u54e6",
                        "\u5f53\u4f60\u6392\u5728\u7b2c\u4e00\u4f4d\uff0c\u5374\u9000\u5230\u540e\u53f0\uff0c\u8fde\u7ebf\u4f1a\u88ab\u53d6\u6d88\u54e6",

                        YYAppModel.INSTANCE.systemMessageModel().isNewMsgVibrateNotifyOn(), YYAppModel.INSTANCE.systemMessageModel().isNewMsgSoundNotifyOn());

                // The large icon bitmap is recycled right after the notification is sent.
                NotificationUtil.sendNotification(notificaitonInfo);
                // delete bitmap
                largeIcon.recycle();

                if (micIndex == 1) {
                    YYAppModel.INSTANCE.channelModel().doDeQ();
                }
            }
        }
    }

    /**
     * A non-cancelable tip whose confirm button uses DialogDismissFinishClickListener.
     */
    private void showMessageRes(int message) {
        Dialogs.TipDialogFragment dialog = new Dialogs.TipDialogFragment();
        dialog.setMessage(getResources().getString(message));
        dialog.setConfirmButton(R.string.btn_confirm, new DialogDismissFinishClickListener(this));
        dialog.setCancelable(false);
        DialogUtilEx.INSTANCE().show(dialog);
    }

    /**
     * Setting passwordDialogVisible makes onSubChannelChange and onChannelJoinComplete ignore
     * callbacks until clearPasswordDialogVisible resets it. The id passed in goes to
     * SubChannelNameInputListener.
     */
    private void showPasswordDialog(long sid) {
        Dialogs.InputDialogFragment dialog = new Dialogs.InputDialogFragment();
        dialog.setTitle(getString(R.string.sub_channel_password_dialog_title));
        dialog.setResultListener(new SubChannelNameInputListener(this, sid));
        passwordDialogVisible = true;
        DialogUtilEx.INSTANCE().show(dialog);
    }

    /**
     * Empty or null lists are ignored. Only the entry whose sid matches the model's current sub
     * sid is used; with no match the count stays. The tabs are refreshed only on change: a list
     * entry (sid 5, 120) with sub sid 5 and an old count of 100 sets 120 and redraws the titles.
     */
    @Override
    public void onSubChannelOnLineCount(List list) {
        if (list == null || list.size() == 0) {
            return;
        }
        long sid = YYAppModel.INSTANCE.channelModel().getSubSid();
        long count = onlineCount;
        for (int i = 0; i < list.size(); i++) {
            if (((TypeInfo.ChannelOnlineCount) list.get(i)).sid == sid) {
                count = ((TypeInfo.ChannelOnlineCount) list.get(i)).count;
                break;
            }
        }
        boolean changed = count != onlineCount;

        onlineCount = count;
        if (changed) {
            DebugLog.info(this, "onSubChannelOnlineCounts %d %d to %d", sid, count, onlineCount);
            tabStrip.notifyDataSetChanged();
        }
    }

    @Override
    public void onSubChannelDetailChanged(long sid) {

    }

    /**
     * Callbacks are dropped while the password dialog is open; otherwise the current dialog is
     * closed and the result is dispatched. Every failure except a password error tells the model
     * to accept the failed change and stay where it was; a password error instead prompts for the
     * password.
     */
    @Override
    public void onSubChannelChange(TypeInfo.SubChannelChangedResult result, long sid) {
        DebugLog.debug(this, "SubChannel changed, result: %s, toJoin: %d ", result, sid);
        if (passwordDialogVisible) {
            Log.v(TAG, "password dialog visible");
            return;
        }
        DialogUtilEx.INSTANCE().dismiss();

        switch (result) {
        case SubChannelChangedResultSuccess:
            this.onSubChannelJoined();
            break;
        case SubChannelChangedResultPasswordError:
            showPasswordDialog(sid);
            break;
        case SubChannelChangedResultAccessDenied: {
            showMessageRes(R.string.channel_access_denied);
        }
            break;
        case SubChannelChangedResultSubFull:
            showMessageRes(R.string.channel_sub_full);
            break;
        default:
            showMessageRes(R.string.channel_change_sub_failed);
            break;

        }

        if (TypeInfo.SubChannelChangedResult.SubChannelChangedResultSuccess != result
                && TypeInfo.SubChannelChangedResult.SubChannelChangedResultPasswordError != result) {
            // 切换失败了, 回到原来的位置
            YYAppModel.INSTANCE.channelModel().acceptSubChannelChangedFailure();
        }

    }

    @Override
    public void onSubChannelUserList(long page) {
    }

    @Override
    public void onSubChannelUserPage(long page, long sid, List list) {
    }

    @Override
    public void onChannelAdminList(long micState, List list) {
    }

    @Override
    public void onMicStateChanged(boolean chorus, int micIndex) {

    }

    private ChatInputFragment chatInputFragment;
    QuizInputFragment quizInputFragment;

    @Override
    public void onMenuItemClicked(int itemId, int requestCode, Object data) {

    }

    /**
     * Nothing is shown while paused. Five kick reasons each map to a message, and any other reason
     * returns without a dialog. The dialog cannot be dismissed by back and confirms through
     * DismissExitClickListener.
     */
    @Override
    public void onChannelSessionEvent(TypeInfo.ChannelKickOffReason error) {

        if (isPaused()) {
            return;
        }

        int message = 0;

        if (error == TypeInfo.ChannelKickOffReason.ChannelEventUnkownError) {
            message = R.string.channel_unknown_error;
        } else if (error == TypeInfo.ChannelKickOffReason.ChannelEventBanId) {
            message = R.string.channel_ban_id;
        } else if (error == TypeInfo.ChannelKickOffReason.ChannelEventBanIp) {
            message = R.string.channel_ban_ip;
        } else if (error == TypeInfo.ChannelKickOffReason.ChannelEventKickOut) {
            message = R.string.channel_kick_out;
        } else if (error == TypeInfo.ChannelKickOffReason.ChannelEventKickUp) {
            message = R.string.channel_kick_up;
        } else {
            return;
        }

        Dialogs.TipDialogFragment dialog = new Dialogs.TipDialogFragment();
        dialog.setTitle(getString(R.string.title_tips));
        dialog.setMessage(getString(message));
        dialog.setConfirmButton(R.string.btn_confirm, new DismissExitClickListener(this));
        dialog.setCancelable(false);
        DialogUtilEx.INSTANCE().show(dialog);
    }

    /**
     * Acts only when joinChannel or onChannelNeedJoin set loginPending, and clears it first so a
     * later guest result is ignored. On success it joins with the intent extras, which
     * onResumeFragments keeps equal to joinSid/joinSsid; on failure it shows the login message as
     * an error.
     */
    @Override
    public void onGuestResult(final TypeInfo.LoginResult result, String message) {
        if (loginPending) {
            loginPending = false;
            if (result == TypeInfo.LoginResult.LoginResultSucceeded) {
                // have a valid login, continue join channel
                DebugLog.debug(this, "loginAsGuest success, continue join channel");
                long sid = getIntent().getLongExtra("join_sid", 0);
                long ssid = getIntent().getLongExtra("join_ssid", 0);
                YYAppModel.INSTANCE.channelModel().join(sid, ssid);
            } else {
                DebugLog.debug(this, "loginAsGuest failed, showError");
                this.showErrorMessage(message);
            }
        }
    }

    /**
     * Runs after each successful join or sub-channel change. The online query answers through
     * onSubChannelOnLineCount, and the stay timer restarts here, so time spent joining is not
     * counted.
     */
    private void onSubChannelJoined() {
        updateTitle();
        YYAppModel.INSTANCE.channelModel().querySubOnline();

        lastResumeTime = SystemClock.uptimeMillis();
    }

    /**
     * The home item runs exitChannel and then continues into the default branch, so the superclass
     * also handles it and its result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.menu_share_video:
            showShareDialog();
            return true;
        case android.R.id.home:
            exitChannel();
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    private void showShareDialog() {
        Dialogs.ShareFragment dialog = new Dialogs.ShareFragment();
        dialog.setShareListener(this);
        DialogUtilEx.INSTANCE().show(dialog);
    }

    /**
     * Landscape requests portrait and shows the fullscreen button and back icon. Portrait requests
     * sensor landscape, hides the button, and hides the back icon only when FlyMe.isFlyMe() is
     * true. fullscreen flips even when neither orientation matched. The layout itself changes
     * later in onConfigurationChanged.
     */
    final void toggleFullscreen() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            findViewById(R.id.iv_fullscreen).setVisibility(View.VISIBLE);
            findActionBarViewById(R.id.ic_actionbar_back).setVisibility(View.VISIBLE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

            findViewById(R.id.iv_fullscreen).setVisibility(View.GONE);
            if (FlyMe.isFlyMe()) {
                findActionBarViewById(R.id.ic_actionbar_back).setVisibility(View.GONE);
            }
        }
        fullscreen = !fullscreen;

        mediaFragment.delayHideControls();

        updateInputVisibility();
    }

    /**
     * In fullscreen, back only returns to portrait. Otherwise it leaves the channel and finishes
     * at once, or asks first when the user holds a mic slot.
     */
    private void exitChannel() {
        if (fullscreen) {
            toggleFullscreen();
            return;
        }
        final Dialogs.TipDialogFragment dialog = buildLeaveConfirmDialog();

        if (dialog == null) {
            YYAppModel.INSTANCE.channelModel().leave();
            finish();

        } else {
            dialog.setConfirmButton(R.string.cancel, new ActivityDismissClickListener(this));
            dialog.setCancelButton(getString(R.string.menu_quit), new LeaveClickListener(this));

            DialogUtilEx.INSTANCE().show(dialog);

        }
    }

    /**
     * The progress dialog is given LeaveCancelListener, which handles cancelling it.
     */
    final void showJoiningProgress() {
        DialogUtilEx.INSTANCE().showProgress(getString(R.string.joining_channel), true, false, new LeaveCancelListener(this));
    }

    /**
     * Back never reaches the superclass; exitChannel decides whether to leave.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            exitChannel();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Password-dialog time ignores callbacks, then the progress dialog closes. After a password
     * retry (passwdJoinPending) has joined the top channel, a success for a different ssid prompts
     * for the target sub-channel's password. Any other success queries the activity state and
     * members. Example: target (100, 200), NeedPasswd for ssid 300 joins (100, 0), and that
     * success then prompts for 200.
     */
    @Override
    public void onChannelJoinComplete(JoinResult joinResult) {
        DebugLog.debug(this, "onChannelJoinComplete joinResult, result: %s, sid: %d", joinResult.getResult(), joinResult.getSid());
        if (passwordDialogVisible) {
            Log.v(TAG, "password dialog visible");
            return;
        }

        DialogUtilEx.INSTANCE().dismiss();

        if (TypeInfo.JoinChannelResult.JoinChannelResultSuccess == joinResult.getResult()) {//加入频道成功
            if (passwdJoinPending && joinSsid != joinResult.getSsid()) {
                showPasswordDialog(this.joinSsid);
            } else {
                YYAppModel.INSTANCE.channelModel().queryActState();

                this.onSubChannelJoined();
                YYAppModel.INSTANCE.channelModel().queryCurrentSubMembers();
            }
        } else if (TypeInfo.JoinChannelResult.JoinChannelResultProxyANeedKickOtherClient == joinResult.getResult()) { //踢掉其他客户端
            Dialogs.TipDialogFragment dialog = new Dialogs.TipDialogFragment();

            dialog.setMessage(getString(R.string.message_kick_other_client_confirm));
            dialog.setConfirmButton(R.string.btn_confirm, new ConfirmActionClickListener(this));
            dialog.setCancelButton(getString(R.string.btn_cancel), new DismissCloseClickListener(this));
            dialog.setCancelable(false);

            DialogUtilEx.INSTANCE().show(dialog);
        } else if (TypeInfo.JoinChannelResult.JoinChannelUserNeedPasswd == joinResult.getResult()) { //需要密码
            if (joinResult.getSsid() != this.joinSsid) {
                this.passwdJoinPending = true;
                // join the top channel first
                YYAppModel.INSTANCE.channelModel().join(this.joinSid, 0);
            }
        } else {
            // Access limits, missing, full, frozen, removed, too-frequent, busy and timeout
            // results each map to a message; unlisted codes fall back to the unknown-error string.
            final TypeInfo.JoinChannelResult resultCode = joinResult.getResult();

            int message = 0;
            switch (resultCode) {
            case JoinChannelChargeLimit:
            case JoinChannelVipLimit:
            case JoinChannelGuestAccessLimit:
            case JoinChannelSubSidLimit:
            case JoinChannelUserTopSidLimit:
                message = R.string.channel_access_denied;
                break;
            case JoinChannelResultFrozen:
                message = R.string.err_session_frozen;
                break;
            case JoinChannelResultNonexistent:
            case JoinChannelResultProxyANonExistent:
                message = R.string.err_session_not_exist;
                break;
            case JoinChannelResultProxyAInvalidReq:
                message = R.string.err_invalid_req;
                break;
            case JoinChannelResultProxyASessionRemoved:
                message = R.string.err_session_removed;
                break;
            case JoinChannelSubSidFull:
            case JoinChannelResultFull:
                message = R.string.err_session_full;
                break;
            case JoinChannelResultJoinedTooOften:
                message = R.string.error_enterchannel_too_often;
                break;
            case JoinChannelResultServerBusy:
                message = R.string.err_session_congest;
                break;
            case JoinChannelResultTimeout:
                message = R.string.err_enterchannel_timeout;
                break;
            default:
                message = R.string.err_unknown_login_error;
                break;
            }

            this.showErrorMessage(getString(message));
        }
    }

    /**
     * Without a user or guest login, it logs in as a guest and leaves the join to onGuestResult,
     * which uses the intent extras rather than these arguments; otherwise it joins the given pair
     * directly.
     */
    @Override
    public void onChannelNeedJoin(long sid, long ssid) {
        DebugLog.debug(this, "onChannelNeedJoin joinResult, sid: %d, ssid: %d", sid, ssid);
        if (!YYAppModel.INSTANCE.loginModel().isUserLogin() && !YYAppModel.INSTANCE.loginModel().isGuestLogin()) {
            // use guest login instead
            DebugLog.debug(this, "onChannelNeedJoin joinResult loginAsGuest");
            loginPending = true;
            YYAppModel.INSTANCE.loginModel().loginAsGuest();
        } else {
            DebugLog.debug(this, "onChannelNeedJoin joinResult joinAndKickOtherClient");
            YYAppModel.INSTANCE.channelModel().join(sid, ssid);
        }
    }

    /**
     * A non-cancelable error dialog whose confirm button uses DismissFinishClickListener.
     */
    private void showErrorMessage(String message) {
        Dialogs.TipDialogFragment dialog = new Dialogs.TipDialogFragment();
        dialog.setTitle(getString(R.string.title_error));
        dialog.setMessage(message);
        dialog.setConfirmButton(R.string.btn_confirm, new DismissFinishClickListener(this));
        dialog.setCancelable(false);
        DialogUtilEx.INSTANCE().show(dialog);
    }

    /**
     * Counters are reported only when non-zero, then reset. The stay time is rounded up to whole
     * seconds from lastResumeTime, so 2500 ms reports 3, and it is reported on every pause.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (chatCount > 0) {
            HiidoReporter.reportHiidoAction(SelfInfoModel.uid(), liveId, chatCount,
                    com.yy.a.appmodel.util.HiidoReporter.EventType.BROADCAST_CHAT);
            chatCount = 0;
        }
        if (quizCount > 0) {
            HiidoReporter.reportHiidoAction(SelfInfoModel.uid(), liveId, quizCount,
                    com.yy.a.appmodel.util.HiidoReporter.EventType.BROADCAST_QUESTION);
            quizCount = 0;
        }

        HiidoReporter.reportHiidoStatu(SelfInfoModel.uid(), liveId, (int) Math.ceil((float) (SystemClock.uptimeMillis() - lastResumeTime) / 1000),
                com.yy.a.appmodel.util.HiidoReporter.EventType.BROADCAST_STAY);
    }

    @Override
    protected void onResume() {
        super.onResume();

        lastResumeTime = SystemClock.uptimeMillis();
    }

    /**
     * Reporting after super.finish means exitChannel, onChannelKickedBySelfNoticed and any other
     * finish call all send the leave event.
     */
    @Override
    public void finish() {
        super.finish();
        HiidoReporter.reportHiidoStatu(SelfInfoModel.uid(), liveId, 0,
                com.yy.a.appmodel.util.HiidoReporter.EventType.BROADCAST_LEAVE);
    }

    protected void onChannelKickedBySelfNoticed() {
        finish();
    }

    /**
     * The live name, when live data exists for the join target, replaces the channel model's
     * title, and the translucent action bar background is applied again.
     */
    private void updateTitle() {
        ChannelModel channelModel = YYAppModel.INSTANCE.channelModel();
        String title = channelModel.getTitle();
        channelModel.getAsid();
        LiveData live = YYAppModel.INSTANCE.liveModel().getLive(joinSid, joinSsid);
        if (live != null) {
            title = live.liveName;
            setTitle(title);
        } else {
            setTitle(title);
        }
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#000000"));
        colorDrawable.setAlpha(153);
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
    }

    @Override
    public void onSessionDetail(long cid) {
        updateTitle();
    }

    /**
     * Does the real layout switch that toggleFullscreen asks for, reading the current resources
     * configuration. Landscape gives the media full layout, hides the tabs, pager and entry icon,
     * and sets window fullscreen. Portrait restores them and shows the icon only when
     * hasActivityEntry holds.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        DebugLog.debug(this, "-- onConfigurationChanged --");
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            mediaFragment.applyFullLayout();
            tabStrip.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            hideImage();

            ((ImageView) this.findViewById(R.id.iv_fullscreen)).setImageResource(R.drawable.btn_fullscreen2);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            mediaFragment.applyNormalLayout();
            tabStrip.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            if (hasActivityEntry()) {
                showImage();
            }
            ((ImageView) this.findViewById(R.id.iv_fullscreen)).setImageResource(R.drawable.btn_fullscreen);
        }
    }

    @Override
    public boolean isDark() {
        // always using dark MEDIA page
        return true;
    }

    /**
     * Reports this activity's simple class name with REPORT_ON_FUTURE_RESUME.
     */
    public void hiidoOnPause() {
        String tag = getActivity().getClass().getSimpleName();
        StatsReporter.getInstance().report(tag, StatsReporter.ReportType.REPORT_ON_FUTURE_RESUME);
    }

    @Override
    public void onLinkStatusChanged(TypeInfo.LinkState linkState) {

    }

    /**
     * Replacing the intent lets onResumeFragments, which runs later, compare the new extras with
     * the current target. Only the QA model's live id changes here, from the extra "liveId"
     * defaulting to -1; the liveId field keeps its value.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        long tmpLiveId = getIntent().getLongExtra("liveId", -1);

        YYAppModel.INSTANCE.QAModel().setCurrentLiveId(tmpLiveId);
        quizInputFragment.setInputEnabled(YYAppModel.INSTANCE.QAModel().isValidLiveId());

    }

    /**
     * Only fullscreen is undone here; finishing on a self-kick is done by
     * onChannelKickedBySelfNoticed.
     */
    @Override
    public void onKickedBySelf(long ssid) {
        if (fullscreen) {
            toggleFullscreen();
        }
    }

    @Override
    public void onSubChannelDetailUpdated(long sid, long ssid, long capture, long dateTime) {
    }

    /**
     * Closes the share dialog, and shares nothing when no live data exists for the join target.
     * The link uses actId when the live's id is positive, else aid: a liveId of 42 gives the base
     * link plus "?actId=42". WEIXIN and WEIXIN_ZHIHU have their own calls and every other target
     * goes to toShareWeiBo. Each call gets the activity's liveId field.
     */
    @Override
    public void onShareTo(Dialogs.ShareFragment.ShareTarget target) {
        DialogUtilEx.INSTANCE().dismiss();
        LiveData live = YYAppModel.INSTANCE.liveModel().getLive(joinSid, joinSsid);
        if (live == null) {
            return;
        }
        String title = String.format("示例平台正在直播[%s]，快来看吧！", live.liveName);
        final String textBase = getString(R.string.text_sharelive_link);
        String text;
        if (live.liveId > 0) {
            text = textBase + "?actId=" + Long.toString(live.liveId);
        } else {
            text = textBase + "?aid=" + Long.toString(live.aid);
        }

        switch (target) {
        case WEIXIN:
            NavigationUtil.toShareWeiXin(getActivity(), liveId, title, text, live.thumb);
            break;
        case WEIXIN_ZHIHU:
            NavigationUtil.toShareWeiXinZhihu(getActivity(), liveId, title, text, live.thumb);
            break;
        default:
            NavigationUtil.toShareWeiBo(getActivity(), liveId, title, text, live.thumb);
            break;
        }
    }

    /**
     * In chorus, the keyboard is hidden and ActivityDelayRunnable is posted on the pager to run
     * after 1000 ms.
     */
    @Override
    public void onLinkStateChanged(boolean sucessed, long sid, long reason) {
        if (YYAppModel.INSTANCE.channelModel().isImInChorus()) {
            ImeUtil.hideIME(this);
            viewPager.postDelayed(new ActivityDelayRunnable(this), 1000);
        }
    }

    /**
     * Only the first live that matches the join target and carries a different liveId is used.
     * Unlike onCreate, it queries the QA list even when one is already loaded, because the live id
     * has changed.
     */
    @Override
    public void onQueryLiveResult(List lives, boolean cached) {
        for (LiveData live : (List<LiveData>) lives) {
            if (live.sid.longValue() == this.joinSid && live.ssid.longValue() == this.joinSsid && liveId != live.liveId) {
                liveId = live.liveId;
                YYAppModel.INSTANCE.QAModel().setCurrentLiveId(liveId);
                quizInputFragment.setInputEnabled(YYAppModel.INSTANCE.QAModel().isValidLiveId());
                YYAppModel.INSTANCE.QAModel().queryQA();
                break;
            }
        }
    }

    /**
     * Adopts the new live id and queries QA only when no list is loaded; the title is set to
     * crontabId.
     */
    @Override
    public void onStartLive(long liveId, long startTimestamp, String crontabId) {
        this.liveId = liveId;
        YYAppModel.INSTANCE.QAModel().setCurrentLiveId(liveId);
        quizInputFragment.setInputEnabled(YYAppModel.INSTANCE.QAModel().isValidLiveId());
        if (YYAppModel.INSTANCE.QAModel().getQAList() == null) {
            YYAppModel.INSTANCE.QAModel().queryQA();
        }
        this.setTitle(crontabId);
    }

    @Override
    public void onEndLive() {

    }

    /**
     * Live state and title change only when the id differs, but the media surface network is
     * refreshed on every call.
     */
    @Override
    public void onActInfoChanged(long liveId, long timestamp, String title) {
        if (liveId != this.liveId) {
            this.liveId = liveId;
            YYAppModel.INSTANCE.QAModel().setCurrentLiveId(liveId);
            quizInputFragment.setInputEnabled(YYAppModel.INSTANCE.QAModel().isValidLiveId());
            if (YYAppModel.INSTANCE.QAModel().getQAList() == null) {
                YYAppModel.INSTANCE.QAModel().queryQA();
            }
            this.setTitle(title);
        }
        mediaFragment.refreshSurfaceNetwork();
    }
}
