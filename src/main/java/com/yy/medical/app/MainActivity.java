/*
 * Builds the main screen as a bottom FragmentTabHost with four tabs and receives callbacks from
 * the app models for updates, login, link state and dialogs. onCreate inflates the layout, sets up
 * the tabs, asks the update model for version info on one network type, and records whether the
 * network is connected. The update callbacks show a dialog for a new version, keep one progress
 * notifier between onDownloadProgress and onDownloadRes, and install the APK when the download
 * succeeds. Login timeouts retry the medical-server login a limited number of times and then log
 * out. Key handling turns Menu into an exit dialog and Back into a two-press move to the home
 * screen.
 */
package com.yy.medical.app;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.duowan.mobile.utils.NetworkUtils;
import com.yy.appmodel.UpdateModel;
import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.notification.callback.MLoginCallback;
import com.yy.a.appmodel.notification.callback.MedicalLoginUiCallBack;
import com.yy.a.appmodel.util.FeedbackUtils;
import com.yy.ui.widget.ToastUtil;
import com.yy.base.util.log.DebugLog;
import com.yy.medical.R;
import com.yy.medical.app.service.LiveService;
import com.yy.medical.consult.ConsultingFragment;
import com.yy.medical.home.live.LiveMainPageFragment;
import com.yy.medical.home.video.DepartmentsFragment;
import com.yy.medical.profile.MyStateFragment;
import com.yy.medical.profile.DownloadProgressNotifier;
import com.yy.medical.util.DialogUtilEx;
import com.yy.medical.util.NavigationUtil;
import com.yy.medical.widget.dialog.Dialogs;
import com.yy.medical.widget.fragment.BaseFragmentActivity;
import com.yy.sdk.LoginModel;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;
import com.yy.sdk.callback.LoginCallback;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every interface listed here is a callback this activity answers. onLogout, onUpdateError and
 * onUpdateNoNeed have empty bodies and do nothing.
 */
public class MainActivity extends BaseFragmentActivity implements UpdateModel.UpdateCallback.UpdateError,
        UpdateModel.UpdateCallback.UpdateNoNeed, UpdateModel.UpdateCallback.UpdateProgerss, UpdateModel.UpdateCallback.UpdateApkUrl, MLoginCallback.Logout,
        MedicalLoginUiCallBack.IMedicalLoginUser, LoginCallback.CurLinkState, eu.inmite.android.lib.dialogs.ISimpleDialogListener {

    private FragmentTabHost tabHost;

    private DownloadProgressNotifier downloadDialog;

    /**
     * Timer runs its tasks on its own background thread, so the reset of exitPending happens off
     * the UI thread.
     */
    Timer exitTimer = new Timer();

    /**
     * Static, so its value is shared by every instance. It is set by the first Back press and
     * cleared by the timer task 2000 ms later.
     */
    public static boolean exitPending = false;

    /**
     * Set only in onActivityResult, for request code 9 with a non-negative result.
     */
    private int resultCode = -1;

    /**
     * Counts consecutive login timeouts. onTimeOut raises it and a successful onLoginResult resets
     * it to zero.
     */
    private int loginRetryCount = 0;

    private int maxLoginRetries = 3;

    /**
     * Starts as not connected. onCreate switches it to connected when the model reports a network,
     * and every link change overwrites it.
     */
    private TypeInfo.LinkState linkState = TypeInfo.LinkState.LinkStateNotConnected;

    /**
     * The four arrays are parallel: index i in tabIcons, tabFragments, tabTitles and tabTags
     * describes one tab. initTabs loops over tabFragments.length, so all four must keep the same
     * length and order.
     */
    private int[] tabIcons = new int[] {
            R.drawable.selector_main_tab_live,
            R.drawable.selector_main_tab_video,
            R.drawable.selector_main_tab_profile,
            R.drawable.selector_main_tab_consult,
    };

    private Class[] tabFragments = new Class[] {
            LiveMainPageFragment.class,
            DepartmentsFragment.class,
            MyStateFragment.class,
            ConsultingFragment.class,
    };

    private int[] tabTitles = new int[] {
            R.string.main_tab_title_live,
            R.string.main_tab_title_simple_answer,
            R.string.my_profile,
            R.string.consult,
    };

    /**
     * Each tag becomes the tab id passed to onTabChanged.
     */
    private String[] tabTags = new String[] {
            "live",
            "ask",
            "custom",
            "consult"
    };
    
    @Override
    @TargetApi(11)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        
        try{
            // looked up by reflection because older platforms lack this flag
            int menuFlag = WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY").getInt(null);
            DebugLog.info(this, "menuFlag %d", menuFlag);
            getWindow().setFlags(menuFlag, menuFlag);
        }catch (Exception e) {
            DebugLog.error(this, "below 3.0 has no menuFlag." + e.getMessage());
        }
        
        tabHost = (FragmentTabHost)findViewById(R.id.tabhost);
        // Tab fragments are placed into the realtabcontent view and managed by the support
        // FragmentManager.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // setShowDividers exists only from API 11, and 0 means no dividers. Older platforms clear
        // the divider drawable instead.
        if(Build.VERSION.SDK_INT >= 11)
        {
            tabHost.getTabWidget().setShowDividers(0);
        }else
        {
            tabHost.getTabWidget().setDividerDrawable(null);
        }
        
        initTabs();
        
        // The version query runs only when NetworkUtils reports network type 1. Otherwise no
        // update check starts here.
        if(NetworkUtils.getMyNetworkType(getApplicationContext()) == 1){
            YYAppModel.INSTANCE.updateModel().queryLastVersionInfo();
        }
        
        if(YYAppModel.INSTANCE.isNetworkConnect()){
            // Both the local field and the model are marked connected, so later link callbacks
            // start from the right state.
            linkState = TypeInfo.LinkState.LinkStateConnected;
            YYAppModel.INSTANCE.setNetWorkState(true);
        }
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onLoginResult(boolean suc) {
        DebugLog.info("Medical_login_", "Medical_login_onLoginResult：suc:%b,uid=%d,", suc, YYAppModel.INSTANCE.loginModel().getUid());
        if(suc){
            loginRetryCount = 0;
            FeedbackUtils.sendUserInfo(SelfInfoModel.nickName(), YYAppModel.INSTANCE.loginModel().getTicket());
        }
    }

    @Override
    public void onTimeOut() {
        // Timeouts are ignored unless a user is logged in. With maxLoginRetries at 3, timeouts one
        // to three raise the count to 1, 2 and 3, and each retries loginMedicalServer. The fourth
        // timeout finds the count at 3 and calls logout(true).
        if(LoginModel.isUserLogin()){
            DebugLog.error("Medical_login_", "Medical_login_timeOut:%d次", loginRetryCount);
            if(loginRetryCount < maxLoginRetries){
                loginRetryCount++;
                YYAppModel.INSTANCE.doctorModel().loginMedicalServer();
            }else{
                YYAppModel.INSTANCE.loginModel().logout(true);
            }
        }
    }

    /**
     * Recolors the tv_text of every tab indicator: the current tab gets main_tab_selected and the
     * others get main_tab_unselected. It relies on each indicator inflated by initTabs containing
     * tv_text.
     */
    final void updateTabColors(){
        
        TabHost tabhost = tabHost;
        int tabCount = tabhost.getTabWidget().getTabCount();
        int currentTabIndex = tabhost.getCurrentTab();
        for (int index = 0; index < tabCount; index++) {
            View tabView = tabhost.getTabWidget().getChildTabViewAt(index);
            TextView tabText = (TextView) tabView.findViewById(R.id.tv_text);
            if (currentTabIndex == index) // selected item
            {
                tabText.setTextColor(getResources().getColor(R.color.main_tab_selected));
            } 
            else 
            {
                tabText.setTextColor(getResources().getColor(R.color.main_tab_unselected));
            }
        }
    }
    
    private void initTabs() {
        // Clearing first keeps a second call from adding the four tabs again.
        tabHost.clearAllTabs();
        
        int tabCount = tabFragments.length;
        for (int index = 0; index < tabCount; index++) {
            FragmentTabHost tabhost = tabHost;
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTags[index]);
            int tabTitle = tabTitles[index];
            int tabIcon = tabIcons[index];
            
            // The view is inflated without a parent so it can be handed to setIndicator as this
            // tab's indicator.
            View tabView = getLayoutInflater().inflate(R.layout.layout_tab_bottom, null, false);
            ImageView tabImage = (ImageView) tabView.findViewById(R.id.iv_image);
            tabImage.setImageResource(tabIcon);
            TextView tabText = (TextView) tabView.findViewById(R.id.tv_text);
            tabText.setText(tabTitle);
            
            tabhost.addTab(tabSpec.setIndicator(tabView), tabFragments[index], null);
        }
        
        // The tabs are recolored on every tab change, so the highlighted text follows the
        // selection.
        tabHost.setOnTabChangedListener(new FragmentTabHost.OnTabChangeListener() {
            @Override
            public final void onTabChanged(String tabId) {
                updateTabColors();
            }
        });
        
        // Tab 0 is already current once tabs are added, so setCurrentTab(0) need not fire
        // onTabChanged. The explicit updateTabColors call applies the first coloring.
        tabHost.setCurrentTab(0);
        updateTabColors();
    }
    
    public final void setTabHostVisible(boolean show){
        if(show){
            // GONE takes the tab bar out of the layout instead of only hiding it.
            tabHost.setVisibility(View.VISIBLE);
        }else{
            tabHost.setVisibility(View.GONE); 
        }
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Negative result codes for request 9 leave the stored resultCode unchanged.
        if(requestCode == 9 && resultCode >= 0)
            this.resultCode = resultCode;
        
        // upper bits of a fragment's request code hold its index + 1
        int fragmentIndex = (requestCode&0xffff) >> 8;
        if (fragmentIndex != 0) {
            fragmentIndex--;
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            // A null fragment list or an index outside its size is only logged. The result is
            // dropped and super is not called.
            if (fragments != null && fragmentIndex >= 0 && fragmentIndex < fragments.size()) {
                Fragment f = fragments.get(fragmentIndex);
                if (f == null) {
                    Log.w("onActivityResult",
                            "Activity result no fragment exists for index: 0x" + Integer.toHexString(requestCode));
                }
                else {
                    f.onActivityResult(requestCode, resultCode, data);
                }
            }
            else {
                Log.w("onActivityResult",
                        "Activity result fragment index out of range: 0x" + Integer.toHexString(requestCode));
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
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
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button opens the current channel through NavigationUtil and consumes
                // the event.
                NavigationUtil.toCurrentChannel(getActivity());
                return true;
        }
        
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public boolean canGoBack() {
        return false;
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final int action = event.getAction();
        final int keyCode = event.getKeyCode();
        // Only key-down events are handled here. Up events and other keys go to super.
        if (action == KeyEvent.ACTION_DOWN) {
            int code;
            if ((code = keyCode) == KeyEvent.KEYCODE_MENU) {
                // Menu shows a bottom dialog whose confirm button stops the live service, shuts
                // down DialogUtilEx, tells the model to exit and finishes the activity. Menu
                // returns nothing early, so the event still reaches super.dispatchKeyEvent.
                Dialogs.TipBottomDialogFragment exitDialogFragment = new Dialogs.TipBottomDialogFragment();
                exitDialogFragment.setConfirmButton(R.string.str_exit_app, new View.OnClickListener() {
                    @Override
                public final void onClick(View v) {
                        LiveService.stopLive(MainActivity.this.getApplication());
                        DialogUtilEx.INSTANCE().unInit();
                        YYAppModel.INSTANCE.exit(MainActivity.this.getActivity());
                        MainActivity.this.finish();
                }});
                DialogUtilEx.INSTANCE().show(exitDialogFragment);
            } else if (code == KeyEvent.KEYCODE_BACK) {
                    // Example: Back at 0 ms shows the toast and schedules the reset. Back again at
                    // 1500 ms launches the home screen. At 2500 ms the flag has been cleared, so
                    // the toast shows again. The second press moves the task to the background
                    // instead of finishing the activity.
                    if (!exitPending) {
                        exitPending = true;
                        ToastUtil.showText(getApplicationContext(), getString(R.string.str_exit_tips));
                        exitTimer.schedule(new TimerTask() {
                            @Override
                        public final void run() {
                                exitPending = false;
                            }
                        }, 2000L);
                } else {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        startActivity(intent);
                }
                
                // Back is always consumed here, so super never sees it.
                return true;
            }
        }
        
        return super.dispatchKeyEvent(event);
    }
    @Override
    public void onUpdateError() {
        
    }

    @Override
    public void onUpdateNoNeed() {
        
    }
    
    @Override
    public void onUpdateAPkUrl() {
        // A newer version: its note is shown over the screen in front, and confirming downloads it.
        Dialogs.TipDialogFragment updateDialog = new Dialogs.TipDialogFragment();
        updateDialog.setContent(getString(R.string.str_update_found), YYAppModel.INSTANCE.updateModel().getUpdateNote(),
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // The dialog is dismissed before the download starts, so the progress
                        // notifier is not shown under it.
                        DialogUtilEx.INSTANCE().dismiss();
                        YYAppModel.INSTANCE.updateModel().downloadApk();
                    }
                }, null);
        DialogUtilEx.INSTANCE().show(updateDialog);
    }

    @Override
    public void onDownloadProgress(int progress) {
        // The first progress callback creates, shows and restarts the notifier. Later callbacks
        // only pass progress to it.
        if(downloadDialog == null){
            downloadDialog = new DownloadProgressNotifier(MainActivity.this);
            downloadDialog.show();
            downloadDialog.restart();
        }
        
        downloadDialog.updateProgress(progress);
    }

    @Override
    public void onDownloadRes(boolean suc) {
        if(downloadDialog != null){
            // The notifier is cancelled and set to null whatever the outcome, so the next download
            // creates a new one.
            downloadDialog.cancel();
            downloadDialog = null;
        }
        
        if(suc){
            // The APK is installed only when the download reports success.
            YYAppModel.INSTANCE.updateModel().installApk();
        }
    }

    @Override
    public void onLinkStatusChanged(TypeInfo.LinkState linkstat) {
        
        // The state is stored before any toast. Not connected shows network_error, connected shows
        // a fixed success text, and other states are only logged.
        linkState = linkstat;
        
        if(linkstat == TypeInfo.LinkState.LinkStateNotConnected){
            DebugLog.error("yyMedical","网络链接断开");
            ToastUtil.showResource(MainActivity.this, R.string.network_error);
        }else{
            DebugLog.info("yyMedical","网络状态变化:%d",linkstat);
            if(linkstat == TypeInfo.LinkState.LinkStateConnected){
                ToastUtil.showText(MainActivity.this, "网络连接成功");
            }
        }
    }
}
