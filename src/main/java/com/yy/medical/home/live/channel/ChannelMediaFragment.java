/*
 * Hosts the channel's video area. The action bar and fullscreen button start hidden; taps toggle
 * them, and a hide task on a main-thread handler hides them again. The surface fragment is
 * attached later through setMediaSurface; from then on the wifi check sets its autoSwitch flag on
 * mic-queue changes and network refreshes, and resume and pause are forwarded to it. A successful
 * join on a non-wifi network shows a dialog whose positive button forces autoSwitch on. The video
 * container's height is 4:3 of screen width in normal layout and fills the parent in full layout.
 */
package com.yy.medical.home.live.channel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.duowan.mobile.utils.NetworkUtils;
import com.yy.appmodel.channel.JoinResult;
import com.yy.a.appmodel.notification.callback.MChannelCallback;
import com.yy.a.appmodel.notification.callback.MLoginCallback;
import com.yy.a.appmodel.util.CpuInfoUtils;
import com.yy.a.appmodel.util.DimensionUtil;
import com.yy.ui.widget.ToastUtil;
import com.yy.base.util.log.DebugLog;
import com.yy.medical.R;
import com.yy.medical.widget.fragment.BaseFragment;
import com.yy.sdk.TypeInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public class ChannelMediaFragment extends BaseFragment implements MChannelCallback.JoinComplete,
        MChannelCallback.MicCard, MChannelCallback.MicQueue, MChannelCallback.SpeakState,
        MLoginCallback.NetworkStatus {

    /**
     * Kept only across recreation, saved and restored under the "mic_url" key.
     */
    private String micUrl;
    /**
     * Null until setMediaSurface is called; every use checks for null first.
     */
    MediaGLSurfaceFragment mediaSurface;

    /**
     * 可点击的控件
     */
    View.OnClickListener controlsClickListener;

    /**
     * 全屏按钮
     */
    WeakReference fullscreenButton;
    /**
     * Set through setVideoContainer. applyFullLayout and updateVideoHeight dereference it, so it
     * must be set before either of them runs.
     */
    private View videoContainer;

    private ProgressBar networkStatusBar;

    /**
     * Built lazily on the first non-wifi join and reused on later joins along with its listeners.
     */
    private AlertDialog networkDialog;
    GestureDetector gestureDetector;
    private VideoStartDialogListener startVideoListener;
    private int dialogX;
    private int dialogY;
    private int dialogWidth;

    /**
     * Bound to the main looper, so the hide task runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single instance, so removeCallbacks can cancel a pending hide before another is posted.
     */
    private Runnable hideControlsTask = new HideActionBarRunnable(this);

    private DialogInterface.OnClickListener dialogClickListener = new LeaveChannelDialogListener(
            this);

    private GestureDetector.OnGestureListener gestureListener = new MediaTapGestureListener(this);

    /**
     * 判断坐标是否落在控件左下角35%的区域内
     */
    static boolean isInArea(View view, float x, float y) {
        // Width and height count both edges (+1). Example: left 0, right 99 gives width 100, so x
        // must be in [0,35]. Top 0, bottom 199 gives 199 - 0.35*200 = 129, so y must be in
        // [129,199). The x bound is inclusive, but y excludes bottom.
        float left = view.getLeft();
        float width = view.getRight() - left + 1.0F;
        float top = view.getTop();
        float bottom = view.getBottom();
        return left <= x && x <= left + width * 0.35F && bottom - 0.35F * (bottom - top + 1.0F) <= y && y < bottom;
    }

    final void toggleActionBar() {
        ActionBar actionBar = getSherlockActivity().getSupportActionBar();
        // Hiding also hides the fullscreen button. Showing shows it only when orientation equals
        // 1, and restarts a 3000 ms auto-hide, replacing any pending one.
        if (actionBar.isShowing()) {
            actionBar.hide();
            ((ImageView) fullscreenButton.get()).setVisibility(View.GONE);
        } else {
            actionBar.show();
            if (getResources().getConfiguration().orientation == 1) {
                ((ImageView) fullscreenButton.get()).setVisibility(View.VISIBLE);
            }
            handler.removeCallbacks(hideControlsTask);
            handler.postDelayed(hideControlsTask, 3000L);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_channel_media, container, false);
        // Held through a WeakReference and read with get() each time it is shown or hidden.
        fullscreenButton = new WeakReference((ImageView) v.findViewById(R.id.iv_fullscreen));
        networkStatusBar = (ProgressBar) v.findViewById(R.id.pb_network_status);
        // Uses the application context; touches reach it through ChannelMediaTouchListener on the
        // surface view.
        gestureDetector = new GestureDetector(getActivity().getApplicationContext(), gestureListener);
        // Restores micUrl written by onSaveInstanceState.
        if (savedInstanceState != null) {
            micUrl = savedInstanceState.getString("mic_url");
        }
        // Created here, so setMediaSurface must be called after onCreateView, or null click
        // listeners are attached to the players.
        controlsClickListener = new MediaViewClickListener(this);
        v.setOnClickListener(controlsClickListener);
        ActionBar actionBar = getSherlockActivity().getSupportActionBar();
        if (actionBar != null) {
            // The controls start hidden; the first join callback toggles them back on.
            actionBar.hide();
            ((ImageView) fullscreenButton.get()).setVisibility(View.GONE);
        }

        // Only warns with a toast on a weak CPU; the view is still built.
        if (!CpuInfoUtils.powerfulCpuDevice()) {
            ToastUtil.showText(getActivity(), getString(R.string.cpu_error_notification));
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending hide so that it cannot touch the action bar after the view is gone.
        handler.removeCallbacks(hideControlsTask);
        super.onDestroyView();
    }

    public final void delayHideControls() {
        handler.removeCallbacks(hideControlsTask);
        // Uses a shorter 2000 ms delay than the 3000 ms in toggleActionBar, and also cancels any
        // earlier pending hide.
        handler.postDelayed(hideControlsTask, 2000);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is written while micUrl is null, so a later restore gets null again.
        if (micUrl != null) {
            outState.putString("mic_url", micUrl);
        }
    }

    @Override
    public void onMicQueueChanged() {
        if (mediaSurface != null) {
            // autoSwitch follows the current network on each queue change before the streams
            // refresh.
            mediaSurface.autoSwitch = isWifiNetwork();
            mediaSurface.refreshVideoStreams();
        }
    }

    public final void setMediaSurface(MediaGLSurfaceFragment surface) {
        mediaSurface = surface;
        if (surface != null) {
            // The surface's view must already exist. Its touch listener and the two players' click
            // listeners all drive this fragment's control toggling.
            surface.getView().setOnTouchListener(new ChannelMediaTouchListener(this));
            surface.getBigPlayer().setOnClickListener(controlsClickListener);
            surface.getSmallPlayer().setOnClickListener(controlsClickListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mediaSurface != null) {
            mediaSurface.resumeVideos();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugLog.debug(this, "-- OnPause --");
        if (mediaSurface != null) {
            mediaSurface.pauseVideos();
        }
    }

    private boolean isWifiNetwork() {
        // Compares NetworkUtils' type for the application context with 1; the result sets
        // autoSwitch.
        return NetworkUtils.getMyNetworkType(getActivity().getApplicationContext()) == 1;
    }

    public final void refreshSurfaceNetwork() {
        if (mediaSurface != null) {
            // Same refresh as onMicQueueChanged, for outside callers when the network changes.
            mediaSurface.autoSwitch = isWifiNetwork();
            mediaSurface.refreshVideoStreams();
        }
    }

    @Override
    public void onChannelJoinComplete(JoinResult joinResult) {
        DebugLog.info(this, "-- onChannelJoinComplete --");
        // Only a successful join on a non-wifi network shows the dialog. The kick-other-client
        // result and other failures are only logged.
        if (joinResult.getResult() == TypeInfo.JoinChannelResult.JoinChannelResultSuccess) {
            if (!this.isWifiNetwork()) {
                int x = dialogX;
                int y = dialogY;
                int width = dialogWidth;
                if (networkDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.kindly_tip).setMessage(R.string.network_tip);
                    if (startVideoListener == null) {
                        startVideoListener = new ChannelMediaFragment.VideoStartDialogListener();
                    }
                    builder.setPositiveButton(R.string.stay_watch, startVideoListener)
                            .setNegativeButton(R.string.cancel, dialogClickListener);
                    startVideoListener.setDialogArgs(x, y, width);
                    networkDialog = builder.create();
                }
                networkDialog.show();
            }
        } else if (joinResult.getResult() == TypeInfo.JoinChannelResult.JoinChannelResultProxyANeedKickOtherClient) {
            DebugLog.info(this, "--  join need kick other client  --");
        } else {
            DebugLog.info(this, "--  join error --");
        }
        // Runs for every join result and flips the action bar from its current state.
        toggleActionBar();
    }

    @Override
    public void onChannelNeedJoin(long sid, long ssid) {
    }

    @Override
    public void onMicCard(long sid, List list) {
    }

    public final void applyFullLayout() {
        if (mediaSurface != null) {
            // Mode 2 goes to the surface, and the container is switched to fill its parent.
            mediaSurface.setLayoutMode(2);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        videoContainer.setLayoutParams(params);
    }

    public final void setVideoContainer(View v) {
        // The height is applied right away, so the activity must be available when this is called.
        videoContainer = v;
        updateVideoHeight();
    }

    @Override
    public void onSpeakStateChanged() {
    }

    public final void applyNormalLayout() {
        if (mediaSurface != null) {
            // Mode 1 goes to the surface, and the container goes back to the 4:3 height.
            mediaSurface.setLayoutMode(1);
        }
        updateVideoHeight();
    }

    @Override
    public void onNetworkStatusChange(boolean available) {
        DebugLog.debug(this, "onNetworkStatusChange online = %b", available);
        // The progress bar stays visible for as long as the network is reported unavailable.
        if (available) {
            networkStatusBar.setVisibility(View.GONE);
        } else {
            networkStatusBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 按屏幕宽度的4:3比例设置视频高度
     */
    private void updateVideoHeight() {
        int width = DimensionUtil.getScreenWidth(getActivity());
        int height;
        // Example: a width of 1080 px gives 810 px. Widths of 200 px or less fall back to the
        // video_height dimension.
        if (width > 200) {
            height = (int) ((float) width * 0.75F);
        } else {
            height = getResources().getDimensionPixelOffset(R.dimen.video_height);
        }
        DebugLog.verbose(this, "setVideoHeight %s %s", width, height);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        videoContainer.setLayoutParams(params);
    }

    /**
     * 点击恢复播放
     */
    private final class VideoStartDialogListener implements DialogInterface.OnClickListener {

        /**
         * Set through setDialogArgs; onClick doesn't read them.
         */
        int dialogX;
        int dialogY;
        int dialogWidth;

        public VideoStartDialogListener() {
        }

        public final void setDialogArgs(int x, int width, int y) {
            dialogX = x;
            dialogWidth = width;
            dialogY = y;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            DebugLog.debug(this, "positive click, start video");
            // Forces autoSwitch on whatever the network type and refreshes the streams; if the
            // surface isn't attached yet, nothing happens.
            if (mediaSurface != null) {
                mediaSurface.autoSwitch = true;
                mediaSurface.refreshVideoStreams();
            }
        }
    }
}
