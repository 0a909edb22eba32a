/*
 * Plays the video at the intent's URL full screen with a custom overlay: a play/pause button, a
 * position bar, a volume bar, an elapsed/total time label, and a thin progress bar shown only
 * while the overlay is hidden. MyVideoView mirrors every start and pause into the button icon,
 * playRequested and PlaybackPreferences. VideoMediaController shows and hides the action bar and
 * overlay together with itself, unless controlsLocked is set. onCreate wires the listeners, shows
 * a loading dialog and loads the URL, either at once or after a network prompt; the prepared
 * listener then restores savedPosition and starts a once-per-second refresh.
 */
package com.yy.medical.widget;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.duowan.mobile.utils.NetworkUtils;
import com.yy.appmodel.YYAppModel;
import com.yy.ui.widget.ToastUtil;
import com.yy.medical.R;
import com.yy.medical.app.YYApp;
import com.yy.medical.home.video.PlaybackPreferences;
import com.yy.medical.util.FlyMe;
import com.yy.medical.widget.dialog.LoadingDialog;
import com.yy.medical.widget.fragment.BaseFragmentActivity;
import com.yy.sdk.TypeInfo;
import com.yy.sdk.callback.LoginCallback;
import com.yy.stats.report.StatsReporter;

import java.lang.reflect.Field;

public class VideoActivity extends BaseFragmentActivity implements LoginCallback.CurLinkState {

    VideoView videoView;
    SeekBar seekBar;
    SeekBar audioSeekBar;
    Button playPauseButton;

    MediaController mediaController;

    /**
     * True while playback is wanted. It is set by MyVideoView, the play/pause button, completion
     * and the network prompt, and read by the prepared listener, link recovery and seek-bar
     * release to decide whether to start.
     */
    boolean playRequested;
    /**
     * While true, VideoMediaController.hide() does nothing, so the overlay stays up while the user
     * drags the position bar.
     */
    boolean controlsLocked;

    /**
     * Position in milliseconds taken in onPause and sought again in onResume, in the prepared
     * listener and after link recovery.
     */
    int savedPosition;

    AudioManager audioManager;

    LinearLayout playItemBgLayout;
    LinearLayout playItemLayout;
    /**
     * Thin bar that tracks the same progress as seekBar and is visible only while the overlay is
     * hidden.
     */
    SeekBar tmpSeekBar;
    TextView totalTimeView;

    ProgressDialog progressDialog;

    /**
     * Set when the link reports not connected; a later connected state uses it to tell a recovery
     * apart from a plain connection.
     */
    boolean linkLost = false;

    private AlertDialog networkDialog;

    /**
     * The overrides keep the button icon, playRequested and the stored playing flag in step with
     * every start and pause, whether the call comes from the button, the MediaController or the
     * activity.
     */
    class MyVideoView extends VideoView {
        public MyVideoView(Context context) {
            super(context);
        }

        @Override
        public void start() {
            playPauseButton.setBackgroundResource(R.drawable.video_pause_btn_icon);
            playRequested = true;
            PlaybackPreferences.setPlaying(playRequested);
            super.start();
        }

        @Override
        public void pause() {
            playPauseButton.setBackgroundResource(R.drawable.video_play_btn_icon);
            playRequested = false;
            PlaybackPreferences.setPlaying(playRequested);
            super.pause();
        }

        @Override
        public void resume() {
            playPauseButton.setBackgroundResource(R.drawable.video_play_btn_icon);
            playRequested = true;
            PlaybackPreferences.setPlaying(playRequested);
            super.resume();
        }
    }

    /**
     * Shows and hides the action bar, both overlay layouts and the thin progress bar together with
     * the controller, so the screen shows either the full overlay or only the thin bar.
     */
    class VideoMediaController extends MediaController {
        private SherlockFragmentActivity activity;

        public VideoMediaController(Context context) {
            super(context);
            activity = (SherlockFragmentActivity) context;
        }

        @Override
        public void hide() {
            // Skipping the whole method while locked also keeps the base controller visible, not
            // just the extra views.
            if (!controlsLocked) {
                ActionBar actionBar = activity.getSupportActionBar();
                if (actionBar != null && actionBar.isShowing()) {
                    actionBar.hide();
                }
                if (playItemBgLayout != null) {
                    playItemBgLayout.setVisibility(View.GONE);
                }
                if (playItemLayout != null) {
                    playItemLayout.setVisibility(View.GONE);
                }
                if (tmpSeekBar != null) {
                    tmpSeekBar.setVisibility(View.VISIBLE);
                }
                super.hide();
            }
        }

        @Override
        public void show() {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null && !actionBar.isShowing()) {
                actionBar.show();
            }
            if (playItemBgLayout != null) {
                playItemBgLayout.setVisibility(View.VISIBLE);
            }
            if (playItemLayout != null) {
                playItemLayout.setVisibility(View.VISIBLE);
            }
            if (tmpSeekBar != null) {
                tmpSeekBar.setVisibility(View.GONE);
            }
            super.show();
        }

        @Override
        public void show(int timeout) {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null && !actionBar.isShowing()) {
                actionBar.show();
            }
            if (playItemBgLayout != null) {
                playItemBgLayout.setVisibility(View.VISIBLE);
            }
            if (playItemLayout != null) {
                playItemLayout.setVisibility(View.VISIBLE);
            }
            if (tmpSeekBar != null) {
                tmpSeekBar.setVisibility(View.GONE);
            }
            super.show(timeout);
            if (Build.VERSION.SDK_INT < 20) {
                // Collapse the controller's own window below the anchor and hide it
                try {
                    // Reads four private MediaController fields by name. If any is absent or has
                    // another type, the exception is printed and the controller keeps the layout
                    // set by super.show(timeout).
                    Field field = MediaController.class.getDeclaredField("mAnchor");
                    field.setAccessible(true);
                    View mAnchor = (View) field.get(this);

                    Field field1 = MediaController.class.getDeclaredField("mDecor");
                    field1.setAccessible(true);
                    View mDecor = (View) field1.get(this);

                    Field field2 = MediaController.class.getDeclaredField("mDecorLayoutParams");
                    field2.setAccessible(true);
                    WindowManager.LayoutParams mDecorLayoutParams = (WindowManager.LayoutParams) field2
                            .get(this);

                    Field field3 = MediaController.class.getDeclaredField("mWindowManager");
                    field3.setAccessible(true);
                    WindowManager mWindowManager = (WindowManager) field3.get(this);

                    int[] anchorPos = new int[2];
                    mAnchor.getLocationOnScreen(anchorPos);
                    int decorWidth = mAnchor.getWidth();
                    mDecor.measure(View.MeasureSpec.makeMeasureSpec(decorWidth,
                            View.MeasureSpec.AT_MOST), 0);
                    mDecorLayoutParams.width = mAnchor.getWidth();
                    mDecorLayoutParams.height = 0;
                    // The width equals the anchor width, so the centring term is zero and x is the
                    // anchor's left edge. For an anchor at (0, 300) with height 600, y becomes
                    // 900, just below the video.
                    mDecorLayoutParams.x = anchorPos[0]
                            + (mAnchor.getWidth() - mDecorLayoutParams.width) / 2;
                    mDecorLayoutParams.y = anchorPos[1] + mAnchor.getHeight();
                    mDecor.setVisibility(View.GONE);
                    mWindowManager.updateViewLayout(mDecor, mDecorLayoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The overlay feature must be requested before super.onCreate and setContentView, so the
        // action bar floats over the video instead of pushing it down.
        requestWindowFeature((long) Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video);

        final String videoUrl = getIntent().getStringExtra("VIDEO_URL");

        playPauseButton = (Button) findViewById(R.id.btn_play_pause);
        audioSeekBar = (SeekBar) findViewById(R.id.video_audio_seek_bar);
        seekBar = (SeekBar) findViewById(R.id.video_seek_bar);
        tmpSeekBar = (SeekBar) findViewById(R.id.video_seek_bar_tmp);

        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        audioSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        audioSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        totalTimeView = (TextView) findViewById(R.id.tv_time_total);

        playItemBgLayout = (LinearLayout) findViewById(R.id.play_item_bg);
        playItemLayout = (LinearLayout) findViewById(R.id.play_item);

        // The video view is built in code as a MyVideoView so the start/pause overrides apply; the
        // layout only supplies the container.
        videoView = new MyVideoView(getBaseContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        LinearLayout videoContainer = (LinearLayout) findViewById(R.id.video_container);
        videoContainer.addView(videoView, params);

        mediaController = new VideoMediaController(this);
        videoView.setMediaController(mediaController);
        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);
        // The controller starts hidden and invisible; the prepared listener makes it visible once
        // the duration is known.
        mediaController.setVisibility(View.GONE);
        mediaController.hide();

        tmpSeekBar.setVisibility(View.GONE);
        // When playback is not disabled, preparedListener below takes this one's place and also
        // dismisses the loading dialog, restores the kept position and starts when play was requested.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                mediaController.setVisibility(View.VISIBLE);
                seekBar.setMax(videoView.getDuration());
                postProgressUpdate();
                totalTimeView.setText(formatTime(videoView.getDuration()));
            }
        });
        // Completion resets the icon and the flag, so the next button press starts playback again.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                playPauseButton.setBackgroundResource(R.drawable.video_play_btn_icon);
                playRequested = false;
            }
        });
        // Any playback error shows a toast and closes the activity. Returning true keeps
        // MediaPlayer from also calling the completion listener.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ToastUtil.show(getActivity(), R.string.video_error);
                finish();
                return true;
            }
        });

        audioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the system music volume; FLAG_SHOW_UI also brings up the
                // system volume panel.
                if (fromUser) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress,
                            AudioManager.FLAG_SHOW_UI);

                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Unlocks directly rather than through setControlsLocked, so the controller is
                // shown only once here. A timeout of 0 keeps it up while playback is wanted; the
                // default timeout applies when paused.
                controlsLocked = false;
                if (playRequested) {
                    mediaController.show(0);
                    videoView.start();
                } else {
                    mediaController.show();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Locking first means the controller's auto-hide cannot remove the overlay in the
                // middle of a drag.
                setControlsLocked(true);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags seek. Progress set by updateProgress each second reports fromUser
                // false, so it does not seek.
                if (fromUser) {
                    videoView.seekTo(progress);
                }
            }
        });

        playItemLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                mediaController.show();
                // Returning false lets the touch go on to other handlers while still bringing the
                // overlay up.
                return false;
            }
        });

        playPauseButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                // Acts only on the press and consumes every event of the gesture, so one tap
                // toggles once.
                if (ev.getAction() != MotionEvent.ACTION_DOWN) {
                    return true;
                }
                // The branch follows playRequested rather than isPlaying(), so a tap during
                // loading or after a link loss acts on the wanted state.
                if (playRequested) {
                    videoView.pause();
                } else {
                    videoView.start();
                    mediaController.show(0);
                }
                return true;
            }
        });
        if (!PlaybackPreferences.isPlaybackDisabled(getBaseContext())) {
            videoView.setOnPreparedListener(preparedListener);
        }

        // The play-count upload and the click statistic use the id derived from the URL, and both
        // are sent on every creation before loading starts.
        final String videoId = PlaybackPreferences.getVideoId(videoUrl);
        YYAppModel.INSTANCE.videoPlaybackModel().uploadPlayTimes(videoId);

        // 事件上报
        StatsReporter.getInstance().report(PlaybackPreferences.getReportSource(),
            "video_click_total", videoId);

        getSupportActionBar().setTitle(getIntent().getStringExtra("VIDEO_TITLE"));

        // Black at alpha 153 out of 255, about 60 percent opaque, so the video shows through the
        // bar.
        ColorDrawable cd = new ColorDrawable(Color.parseColor("#000000"));
        cd.setAlpha(153);
        getSupportActionBar().setBackgroundDrawable(cd);
        if (FlyMe.isFlyMe()) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        getSupportActionBar().hide();

        // The dialog stays up until the prepared listener or a connected link state dismisses it.
        progressDialog = new LoadingDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        progressDialog.show();
        progressDialog.setCancelable(true);

        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        // With no network the activity closes at once. For a network type other than 1, the user
        // is asked first and only the positive button loads the URL and sets playRequested; type 1
        // loads directly.
        if (!YYApp.isNetworkAvailable(getActivity())) {
            ToastUtil.show(getActivity(), R.string.network_error);
            finish();
        } else {
            if (NetworkUtils.getNetworkType(getActivity().getApplicationContext()) != 1) {
                if (networkDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.kindly_tip);
                    builder.setMessage(R.string.network_tip);
                    builder.setPositiveButton(R.string.stay_watch,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Uri video = Uri.parse(videoUrl);
                                videoView.setVideoURI(video);
                                playRequested = true;
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    networkDialog = builder.create();
                }
                networkDialog.show();

                // Playback stays unrequested until the user confirms in the dialog.
                playRequested = false;
            } else {
                Uri video = Uri.parse(videoUrl);
                videoView.setVideoURI(video);
                playRequested = true;
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Stops the once-per-second refresh, which would otherwise keep re-posting itself after
        // the activity is gone.
        handler.removeCallbacks(progressRunnable);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Seeks before super.onResume; the prepared listener repeats this seek once the stream is
        // ready.
        restorePlaybackPosition();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Taken in onPause so that returning to the activity resumes from the same place.
        savedPosition = videoView.getCurrentPosition();
        super.onPause();
    }

    private void restorePlaybackPosition() {
        if (savedPosition != -1) {
            videoView.seekTo(savedPosition);
        }
    }

    @Override
    public boolean isDark() {
        return true;
    }

    @Override
    public Drawable actionBarBackGroundColor() {
        return getResources().getDrawable(R.color.titlebg_color);
    }

    /**
     * Replaces the simpler listener unless playback is disabled. The duration is read before the
     * refresh starts, the dialog closes, and the kept position is sought before start, so playback
     * begins there.
     */
    private final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mp) {
            mediaController.setVisibility(View.VISIBLE);
            mediaController.show();
            seekBar.setMax(videoView.getDuration());
            totalTimeView.setText(formatTime(videoView.getDuration()));
            postProgressUpdate();
            progressDialog.dismiss();
            restorePlaybackPosition();
            if (playRequested) {
                videoView.start();
            } else {
                playPauseButton.setBackgroundResource(R.drawable.video_play_btn_icon);
            }
        }

    };

    @Override
    public void onLinkStatusChanged(final TypeInfo.LinkState state) {
        // NotConnected only sets linkLost. A later Connected resumes the video only if it is not
        // playing, the link had been lost and playback is enabled, then starts it when requested.
        // Every Connected state dismisses the loading dialog and clears linkLost.
        if (state == TypeInfo.LinkState.LinkStateNotConnected) {
            linkLost = true;
        } else if (state == TypeInfo.LinkState.LinkStateConnected) {
            if (!videoView.isPlaying() && linkLost) {
                if (!PlaybackPreferences.isPlaybackDisabled(getBaseContext())) {

                    videoView.resume();
                    restorePlaybackPosition();
                    if (playRequested) {
                        videoView.start();
                    } else {
                        playPauseButton.setBackgroundResource(R.drawable.video_play_btn_icon);
                    }
                    mediaController.show();
                }
            }
            progressDialog.dismiss();
            linkLost = false;
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds. For 3723500 ms, seconds is 3723,
     * minutes 62 and hours 1, giving "01:02:03". Hours are not wrapped, so lengths over 99 hours
     * print three digits.
     */
    public static String formatTime(int msecs) {
        int seconds = msecs / 1000;
        int minutes = seconds / 60;
        int hours = minutes / 60;

        seconds = seconds % 60;
        minutes = minutes % 60;

        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * The buffered amount goes to both bars so the thin bar matches the full one.
     */
    void updateSecondaryProgress(int progress) {
        seekBar.setSecondaryProgress(progress);
        tmpSeekBar.setSecondaryProgress(progress);
    }

    // Unlocking the controls brings the controller back
    void setControlsLocked(boolean locked) {
        controlsLocked = locked;
        if (!controlsLocked) {
            mediaController.show();
        }
    }

    /**
     * Both bars move together so whichever is visible shows the current position.
     */
    void updateProgress(int progress) {
        seekBar.setProgress(progress);
        tmpSeekBar.setProgress(progress);
    }

    boolean markLinkLost() {
        linkLost = true;
        return true;
    }

    Handler handler = new Handler();
    /**
     * Each pass writes elapsed and total time through the video_duration format and moves both
     * bars. It also sets the thin bar's max, which nothing else sets.
     */
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            totalTimeView.setText(String.format(
                    getString(R.string.video_duration),
                    formatTime(videoView.getCurrentPosition()),
                    formatTime(videoView.getDuration())
                    ));
            updateProgress(videoView.getCurrentPosition());
            tmpSeekBar.setMax(videoView.getDuration());
            // Refresh once per second
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * The handler is created with the activity, so the refresh runs on the main thread. Each call
     * starts a chain that repeats every second until onDestroy removes it.
     */
    public final void postProgressUpdate() {
        handler.post(progressRunnable);
    }
}
