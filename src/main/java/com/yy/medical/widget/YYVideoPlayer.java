/*
 * Fragment that plays a video through the player SDK, with a play/pause button, two seek bar and
 * time label sets, a load-failure panel and a custom action bar. The player is created in
 * onCreateView and onResume, and released in onPause and onDestroyView. loadVideo, onResume and
 * the URL callback of loadByVid all lead to startPlayback. Player events come into handleMsg,
 * which updates the state, length, progress and panels, and setPlayerState reports changes to a
 * StatusListener. Orientation changes go through applyOrientation, which sets layoutPending so
 * that the pre-draw listener resizes the video area and swaps portrait and landscape controls on
 * the next frame.
 */
package com.yy.medical.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.zalsaza.playersdk.BasePlayer;
import com.zalsaza.playersdk.YYPlayer;
import com.zalsaza.playersdk.manager.PlayerManager;
import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.config.YYSdkConfig;
import com.yy.a.appmodel.util.DimensionUtil;
import com.yy.base.util.log.DebugLog;
import com.yy.medical.R;
import com.yy.medical.util.DialogUtilEx;
import com.yy.medical.util.FlyMe;
import com.yy.medical.widget.dialog.Dialogs;
import com.yy.medical.widget.fragment.BaseFragment;

public class YYVideoPlayer extends BaseFragment implements BasePlayer.OnMessageListener, Dialogs.OnShareListener {

    public static interface StatusListener {
        void onStatusChanged(PlayerState state);
    }

    /**
     * Changes reach the StatusListener only through setPlayerState, and only when the value
     * differs from the current one.
     */
    public static enum PlayerState {
        STATE_LOADING, STATE_PLAYING, STATE_PAUSE, STATE_STOP, STATE_ERROR
    }

    public static interface FullScreenListener {
        void onFullScreenClicked();

        void onGoBackClicked();
    }

    FullScreenListener fullScreenListener;
    private static final int HIDE_DELAY_MILLIS = 8000;
    /**
     * Holds -1 until applyOrientation first runs, then the last Configuration orientation passed
     * to it. PreDrawListener reads this value.
     */
    private int orientation = -1;

    @TargetApi(13)
    private final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        @Override
        public final boolean onPreDraw() {
            if (layoutPending) {
                int height = getView().getMeasuredHeight();
                int width = getView().getMeasuredWidth();
                // 1 is Configuration.ORIENTATION_PORTRAIT. In portrait the video area takes the
                // display width and a 4:3 height, so a 1080-pixel-wide display gives 1080 by 810.
                if (orientation == 1) {
                    WindowManager w = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                    Point size = new Point(width, height);
                    // getSize overwrites the measured values that size was seeded with.
                    w.getDefaultDisplay().getSize(size);
                    width = size.x;
                    height = size.x * 3 / 4;
                }
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
                lp.setMargins(0, 0, 0, 0);
                videoViewContainer.setLayoutParams(lp);
                // The player can be null between onPause and onResume. The layout is still applied
                // and the flag still cleared.
                if (player != null) {
                    player.resetSurfaceView();
                    player.updateView(width, height, videoWidth, videoHeight);
                }
                // The flag is cleared so the resize and control swap run once per orientation
                // change instead of on every frame.
                layoutPending = false;
                // The current resource configuration, not the orientation field, decides which
                // controls show. Portrait uses the second seek bar and time row, the transparent
                // action bar and hides the title. Landscape does the reverse.
                if (getResources().getConfiguration().orientation == 1) {
                    seekBar2.setVisibility(View.VISIBLE);
                    seekBar.setVisibility(View.INVISIBLE);
                    timeContainer2.setVisibility(View.VISIBLE);
                    timeContainer.setVisibility(View.INVISIBLE);
                    fullscreenButton.setBackgroundResource(R.drawable.ic_video_fullscreen);
                    findActionBarView(R.id.rl_actionbar).setBackgroundResource(R.drawable.bg_action_bar_transparent);
                    findActionBarView(R.id.iv_back).setBackgroundResource(R.drawable.ic_go_back2);
                    findActionBarView(R.id.iv_share).setBackgroundResource(R.drawable.ic_video_share);
                    findActionBarView(R.id.tv_video_title).setVisibility(View.INVISIBLE);
                } else {
                    seekBar2.setVisibility(View.INVISIBLE);
                    seekBar.setVisibility(View.VISIBLE);
                    timeContainer2.setVisibility(View.INVISIBLE);
                    timeContainer.setVisibility(View.VISIBLE);
                    fullscreenButton.setBackgroundResource(R.drawable.ic_video_exit_fullscreen);
                    findActionBarView(R.id.rl_actionbar).setBackgroundResource(R.drawable.bg_action_bar_gradient);
                    findActionBarView(R.id.iv_back).setBackgroundResource(R.drawable.ic_go_back);
                    findActionBarView(R.id.iv_share).setBackgroundResource(R.drawable.ic_video_share2);
                    findActionBarView(R.id.tv_video_title).setVisibility(View.VISIBLE);
                }
            }
            return true;
        }
    }

    private View videoContainer;
    private Bundle playerOptions; // For initialization of player
    private RelativeLayout rootLayout;
    private RelativeLayout playControlLayout;
    private LinearLayout timeContainer;
    private RelativeLayout videoViewContainer;
    private LinearLayout timeContainer2;
    private TextView totalTimeText;
    private TextView currentTimeText;
    private TextView totalTimeText2;
    private TextView currentTimeText2;
    private SeekBar seekBar;
    private SeekBar seekBar2;
    Button playPauseButton;
    private ImageView fullscreenButton;
    private PreDrawListener preDrawListener;
    /**
     * True while the play controls and action bar are shown. showControls keeps it in step.
     */
    boolean controlsVisible;
    Handler handler;
    Runnable hideControlsRunnable;
    /**
     * Starts as loading. Change it only through setPlayerState so the status listener hears about
     * every change.
     */
    PlayerState state = PlayerState.STATE_LOADING;
    private FrameLayout loadFailView;

    AudioManager audioManager;
    float gestureDelta;
    private View rootView;
    YYPlayer player = null;
    private View playerView;

    @TargetApi(13)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_yyplayer_video, container, false);
        audioManager = (AudioManager) getSherlockActivity().getSystemService(Context.AUDIO_SERVICE);
        preDrawListener = new PreDrawListener();
        // The pre-draw listener is removed again in onDestroyView.
        rootView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        ActionBar actionBar = getSherlockActivity().getSupportActionBar();
        if (actionBar != null) {
            LayoutInflater mInflater = LayoutInflater.from(getActivity());
            View view = mInflater.inflate(R.layout.actionbar_video_portrait, null);
            ImageView backView = (ImageView) view.findViewById(R.id.iv_back);
            ImageView shareView = (ImageView) view.findViewById(R.id.iv_share);
            backView.setOnClickListener(new VideoPlayerBackClickListener(this));
            shareView.setOnClickListener(new VideoPlayerActionClickListener(this));
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_actionbar_video));
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(view);
        }
        // Controls start visible. hideControlsRunnable is posted once handleMsg reports the video
        // size.
        controlsVisible = true;
        handler = new Handler();
        hideControlsRunnable = new VideoPlayerHideRunnable(this);
        timeContainer = (LinearLayout) rootView.findViewById(R.id.ll_time_container);
        timeContainer2 = (LinearLayout) rootView.findViewById(R.id.ll_time_container2);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_root);
        playControlLayout = (RelativeLayout) rootView.findViewById(R.id.rl_play_control);
        playControlLayout.setClickable(true);
        videoViewContainer = (RelativeLayout) rootView.findViewById(R.id.rl_video_view);
        loadFailView = (FrameLayout) rootView.findViewById(R.id.fl_load_fail);
        loadFailView.findViewById(R.id.btn_reload).setOnClickListener(new VideoPlayerSeekResetClickListener(this));
        rootLayout.setOnTouchListener(new VideoPlayerTouchListener(this));
        seekBar2 = (SeekBar) rootView.findViewById(R.id.video_seek_bar2);
        seekBar2.setOnSeekBarChangeListener(new VideoPlayerSeekBarListener(this));
        seekBar = (SeekBar) rootView.findViewById(R.id.video_seek_bar);
        seekBar.setOnSeekBarChangeListener(new VideoPlayerProgressSeekListener(this));
        totalTimeText = (TextView) rootView.findViewById(R.id.tv_time_total);
        currentTimeText = (TextView) rootView.findViewById(R.id.tv_time_current);
        totalTimeText2 = (TextView) rootView.findViewById(R.id.tv_time_total2);
        currentTimeText2 = (TextView) rootView.findViewById(R.id.tv_time_current2);
        playPauseButton = (Button) rootView.findViewById(R.id.btn_play_pause);
        playPauseButton.setOnClickListener(new VideoPlayerPlayPauseClickListener(this));
        fullscreenButton = (ImageView) rootView.findViewById(R.id.iv_fullscreen);
        // Inside FullScreenVideoActivity, the fullscreen button is hidden and gets no click
        // listener.
        if (getSherlockActivity() instanceof FullScreenVideoActivity) {
            fullscreenButton.setVisibility(View.INVISIBLE);
        } else {
            fullscreenButton.setVisibility(View.VISIBLE);
            fullscreenButton.setOnClickListener(new VideoPlayerFullScreenClickListener(this));
        }
        initPlayer();
        playerOptions = savedInstanceState;
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the activity does not implement
        // FullScreenListener.
        fullScreenListener = (FullScreenListener) activity;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The outgoing player's view is turned black before the player is released. STATE_STOP is
        // then set so the status listener learns of the stop.
        playerView.setBackgroundColor(getResources().getColor(R.color.black));
        releasePlayer();
        setPlayerState(PlayerState.STATE_STOP);
    }

    public final void setTitle(final String title) {
        TextView titleView = (TextView) findActionBarView(R.id.tv_video_title);
        titleView.setText(title);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the player released in onPause and replays the last URL. If no video was ever
        // loaded, videoUrl is null and startPlayback does nothing.
        initPlayer();
        play();
        startPlayback(videoUrl);
    }

    @Override
    public void onDestroyView() {
        // The player is released while the view tree still exists, and the pending hide callback
        // is dropped so it does not run after the view is gone.
        releasePlayer();
        rootView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        handler.removeCallbacks(hideControlsRunnable);
        super.onDestroyView();
    }

    private void showLoading(final boolean shown) {
        rootView.findViewById(R.id.loading).setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    private void initPlayer() {
        // Creates a player only when none exists. Its view goes into videoViewContainer, which
        // onCreateView must already have looked up.
        if (player == null) {
            player = new YYPlayer(getActivity(), playerOptions);
            player.initPlayerLog(YYSdkConfig.getLogPathConfig().getLogPath(), "video_player.txt", true, 2);
            playerView = player.getView();
            playerView.setBackgroundColor(getResources().getColor(R.color.black));
            videoViewContainer.addView(playerView);
            player.setFullViewMode(false);
            player.setOnMessageListener(this);
        }
    }

    /**
     * Last URL given to startPlayback. It is null until a video loads, and onResume replays it.
     */
    private String videoUrl;

    public final void loadVideo(String url) {
        // Null URLs are ignored. If a video was loaded before, position, progress and total time
        // are reset first so the old numbers do not stay on screen. The current stream is then
        // stopped, and playback restarts from time 0.
        if (null != url) {
            if (null != videoUrl) {
                currentPosition = 0l;
                resetProgress(true);
                totalTimeText2.setText(formatTime(0));
            }
            if (null != player) {
                player.stopPlay();
                setPlayerState(PlayerState.STATE_STOP);
            }
            startPlayback(url);
            if (null != player) {
                player.setTime(0);
            }
        }
    }

    /**
     * Looks the video's play URL up on the VOD server, which takes a vid or a pid as the video's
     * id, and loads the URL it answers ("" when it knows none) on the main thread.
     */
    public final void loadByVid(String id) {
        PlayerManager.getVideoUrlById(id, PlayerManager.VIDEO_M3U8, 2, null, new VideoPlayerUrlCallBack(this));
    }

    private void startPlayback(final String url) {
        // Marks the state as loading and restarts the player on a fresh surface. The URL is
        // remembered even when no player exists, and controls and the spinner stay up until
        // handleMsg reports ready.
        if (null != url) {
            setPlayerState(PlayerState.STATE_LOADING);
            if (null != player) {
                player.stopPlay();
                player.resetSurfaceView();
                player.playUrl(url);
            }
            videoUrl = url;
            showControls(true);
            showLoading(true);
        }
    }

    public static void onShow() {
    }

    public static void onHide() {
    }

    /**
     * Latest position in milliseconds reported by the player. handleMsg refuses reports below it,
     * while loadVideo and resetProgress set it to zero.
     */
    long currentPosition = 0;
    /**
     * Buffered position from the latest position report.
     */
    long bufferedTime;

    private void releasePlayer() {
        // A second call does nothing. Setting player to null lets initPlayer build a new one.
        if (null != player) {
            player.releasePlayer();
            videoViewContainer.removeView(player.getView());
            player = null;
        }
    }

    private Dialogs.OnShareListener shareListener;

    public final void setShareListener(Dialogs.OnShareListener listener) {
        shareListener = listener;
    }

    /**
     * Passes the share dialog's choice on to the listener given through setShareListener. If none
     * is set, the choice is dropped.
     */
    @Override
    public void onShareTo(Dialogs.ShareFragment.ShareTarget target) {
        if (null != shareListener) {
            shareListener.onShareTo(target);
        }
    }

    void showShareDialog() {
        Dialogs.ShareFragment fragment = new Dialogs.ShareFragment();
        // This fragment is the dialog's listener, so the choice comes back through onShareTo.
        fragment.setShareListener(this);
        DialogUtilEx.INSTANCE().show(fragment);
    }

    @Override
    public void handleMsg(BasePlayer.MsgParams params) {
        switch (params.type) {
        case 1: // ready: show length and start playing state
            showLoading(false);
            // The color 0 is fully transparent, replacing the black background used while nothing
            // plays.
            playerView.setBackgroundColor(0);
            setPlayerState(PlayerState.STATE_PLAYING);
            long length = 0;
            if (player != null) {
                length = player.getLength();
            }
            String totalTime = formatTime((int) length);
            // Both seek bars get the same max, so whichever one is shown after an orientation
            // change has the right scale.
            seekBar2.setMax((int) length);
            totalTimeText2.setText(totalTime);
            seekBar.setMax((int) length);
            totalTimeText.setText(totalTime);
            showLoadError(false);
            break;
        case 2:
            setPlayerState(PlayerState.STATE_STOP);
            break;
        case 3: // position update; never let it go back before the last known position
            // A report behind currentPosition makes the player seek back to that position, and
            // nothing else updates. For example, with currentPosition 5000 and param1 3000, the
            // player is sent to 5000.
            if (currentPosition > params.param1) {
                player.setTime(currentPosition);
                break;
            }
            currentPosition = params.param1;
            String currentTime = formatTime(params.param1);
            // Only the bar and label set for the current orientation update here. The other set
            // catches up on later reports.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                seekBar2.setProgress((int) params.param1);
                seekBar2.setSecondaryProgress((int) params.param2);
                currentTimeText2.setText(currentTime);
            }
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                seekBar.setProgress((int) params.param1);
                seekBar.setSecondaryProgress((int)params.param2);
                currentTimeText.setText(currentTime);
            }
            bufferedTime = params.param2;
            break;
        case 4:
            setPlayerState(PlayerState.STATE_PAUSE);
            break;
        case 6:
            setPlayerState(PlayerState.STATE_STOP);
            playPauseButton.setBackgroundResource(R.drawable.video_play_btn_icon);
            // Without a network connection the failure panel shows. Otherwise progress goes back
            // to zero and the play icon is kept.
            if (!YYAppModel.INSTANCE.isNetworkConnect()) {
                showLoadError(true);
            } else {
                resetProgress(false);
            }
            break;
        case 7:
            showLoadError(true);
            setPlayerState(PlayerState.STATE_ERROR);
            break;
        case 9: // video size known
            videoWidth = (int) params.param1;
            videoHeight = (int) params.param2;
            // The hide timer starts only once the video size is known, and it runs
            // hideControlsRunnable after 8000 ms. The stored sizes are what PreDrawListener passes
            // to updateView.
            handler.postDelayed(hideControlsRunnable, HIDE_DELAY_MILLIS);
            break;
        default:
            break;
        }
    }

    /**
     * Repeats of the current state are ignored. A move from PLAYING to ERROR is stored and
     * reported as STATE_STOP. The listener always receives the stored value.
     */
    private void setPlayerState(PlayerState state) {
        if (this.state != state) {
            if (state == PlayerState.STATE_ERROR && this.state == PlayerState.STATE_PLAYING) {
                this.state = PlayerState.STATE_STOP;
            } else {
                this.state = state;
            }
            if (null != statusListener) {
                statusListener.onStatusChanged(this.state);
            }
        }
    }

    private StatusListener statusListener;

    /**
     * The current orientation is applied right away, so the outer container gets its size as soon
     * as it is set.
     */
    public final void setVideoContainer(View container) {
        videoContainer = container;
        applyOrientation(getResources().getConfiguration().orientation);
    }

    /**
     * Returns null when there is no action bar, no custom view, or no view with that id inside it.
     */
    private final View findActionBarView(final int id) {
        View customView = null;
        ActionBar actionBar = getSherlockActivity().getSupportActionBar();
        if (null != actionBar && null != actionBar.getCustomView()) {
            customView = actionBar.getCustomView().findViewById(id);
        }
        return customView;
    }

    /**
     * Records the orientation and sizes the outer container: 4:3 of the screen width in portrait
     * (360 wide gives 270 tall), full size otherwise. On FlyMe devices the back icon shows only in
     * portrait. layoutPending is set even without a container, so PreDrawListener still runs its
     * pass.
     */
    private void applyOrientation(final int orientation) {
        this.orientation = orientation;
        if (null != videoContainer) {
            if (Configuration.ORIENTATION_PORTRAIT == orientation) {
                int width = DimensionUtil.getScreenWidth(getActivity());
                int height = width * 3 / 4;
                DebugLog.debug(this, "setVideoHeight %d %d", width, height);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                videoContainer.setLayoutParams(layoutParams);
                if (FlyMe.isFlyMe()) {
                    findActionBarView(R.id.iv_back).setVisibility(View.VISIBLE);
                }
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                videoContainer.setLayoutParams(layoutParams);
                if (FlyMe.isFlyMe()) {
                    findActionBarView(R.id.iv_back).setVisibility(View.GONE);
                }
            }
        }
        layoutPending = true;
    }

    private boolean layoutPending;
    private int videoWidth;
    private int videoHeight;

    public final void setOrientation(final int orientation) {
        // An unchanged value is skipped, so repeated calls do not trigger the layout pass again.
        if (this.orientation != orientation) {
            applyOrientation(orientation);
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds: 3725000 ms is 3725 s, 62 min and 1 h,
     * printed as 01:02:05. Hours do not wrap, so 100 hours prints as 100:00:00.
     */
    private static String formatTime(long mills) {
        long second = mills / 1000;
        long mintue = second / 60;
        long hour = mintue / 60;
        second = second % 60;
        mintue = mintue % 60;
        return String.format("%02d:%02d:%02d", hour, mintue, second);
    }

    /**
     * Sets the position to zero, then clears only the bar and label for the current orientation. A
     * true argument shows the pause icon, false shows the play icon.
     */
    private void resetProgress(final boolean playing) {
        currentPosition = 0L;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            seekBar2.setProgress(0);
            seekBar2.setSecondaryProgress(0);
            currentTimeText2.setText(formatTime(0));
            playPauseButton.setBackgroundResource(playing ? R.drawable.video_pause_btn_icon : R.drawable.video_play_btn_icon);
        } else {
            seekBar.setProgress(0);
            seekBar.setSecondaryProgress(0);
            currentTimeText.setText(formatTime(0));
            playPauseButton.setBackgroundResource(playing ? R.drawable.video_pause_btn_icon : R.drawable.video_play_btn_icon);
        }
    }

    /**
     * Hiding is skipped entirely when the control layout, action bar or seek bar is null. The
     * landscape seek bar's visibility changes only in landscape. Showing also sets
     * controlsVisible.
     */
    void showControls(final boolean show) {
        if (show) {
            playControlLayout.setVisibility(View.VISIBLE);
            getSherlockActivity().getSupportActionBar().show();
            controlsVisible = true;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                seekBar.setVisibility(View.VISIBLE);
            }
        } else {
            ActionBar actionBar = getSherlockActivity().getSupportActionBar();
            if (null != playControlLayout && null != actionBar && null != seekBar) {
                actionBar.hide();
                playControlLayout.setVisibility(View.INVISIBLE);
                controlsVisible = false;
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    seekBar.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Showing the failure panel hides the controls as well. Hiding the panel leaves the controls
     * as they are.
     */
    private void showLoadError(final boolean show) {
        if (show) {
            showControls(false);
            loadFailView.setVisibility(View.VISIBLE);
        } else {
            loadFailView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The icon switches to play in every case, but the player is paused only when it reports that
     * it is playing.
     */
    void pause() {
        playPauseButton.setBackgroundResource(R.drawable.video_play_btn_icon);
        if (player != null && player.isPlaying()) {
            player.pausePlay();
        }
    }

    /**
     * The icon switches to pause before the player is told to play. With no player, only the icon
     * changes.
     */
    final void play() {
        playPauseButton.setBackgroundResource(R.drawable.video_pause_btn_icon);
        if (player != null) {
            player.play();
        }
    }

    public final void setStatusListener(StatusListener listener) {
        this.statusListener = listener;
    }

    public final PlayerState getState() {
        return state;
    }
}
