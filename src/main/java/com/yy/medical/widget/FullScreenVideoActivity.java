/*
 * Full-screen player screen for one video named by intent extras. onCreate looks the video up in
 * the video model and, failing that, in the doctor model when a doctor id was passed; if found, it
 * wires the YYVideoPlayer fragment with its container, title, share listener and a source. The
 * activity serves as the player's callbacks: going back finishes it, the full-screen button does
 * nothing, and sharing builds a title and page link for the chosen target.
 */
package com.yy.medical.widget;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.live.OfficeVideo;
import com.yy.medical.R;
import com.yy.medical.util.DialogUtilEx;
import com.yy.medical.util.NavigationUtil;
import com.yy.medical.widget.dialog.Dialogs;
import com.yy.medical.widget.fragment.BaseFragmentActivity;

public class FullScreenVideoActivity extends BaseFragmentActivity implements YYVideoPlayer.FullScreenListener, Dialogs.OnShareListener {
    private OfficeVideo.Video video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_video);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Missing extras default to 0; a zero doctor id skips the doctor-model lookup, leaving
        // video null if the video model has no entry.
        long videoId = getIntent().getLongExtra("VIDEO_ID", 0);
        long docId = getIntent().getLongExtra("DOCTOR_ID", 0);
        video = YYAppModel.INSTANCE.videoModel().getVideoData(videoId);
        if (video == null && docId != 0) {
            video = YYAppModel.INSTANCE.doctorModel().getVideoData(docId, videoId);
        }
        if (video != null) {
            // The layout must hold a YYVideoPlayer fragment with id video_player, or the cast
            // fails.
            YYVideoPlayer videoPlayer = (YYVideoPlayer) getSupportFragmentManager().findFragmentById(R.id.video_player);
            videoPlayer.setVideoContainer(findViewById(R.id.video_player));
            videoPlayer.setShareListener(this);
            if (video != null) {
                videoPlayer.setTitle(video.title);
                // The first non-empty source wins: m3u8Url, then url, then pid, then vid. For
                // example, an empty m3u8Url and a non-empty url plays url; all four empty loads
                // nothing. isEmpty requires each checked field to be non-null.
                if (!video.m3u8Url.isEmpty())
                    videoPlayer.loadVideo(video.m3u8Url);
                else if (!video.url.isEmpty())
                    videoPlayer.loadVideo(video.url);
                else if (!video.pid.isEmpty()) {
                    String pid = video.pid;
                    videoPlayer.loadByVid(pid);
                } else if (!video.vid.isEmpty()) {
                    videoPlayer.loadByVid(video.vid);
                }
            }
        }
    }

    @Override
    public void onGoBackClicked() {
        finish();
    }

    @Override
    public void onFullScreenClicked() {
    }

    @Override
    public void onShareTo(Dialogs.ShareFragment.ShareTarget target) {
        // The share dialog is dismissed before navigating, and also when no video was found.
        DialogUtilEx.INSTANCE().dismiss();
        if (video != null) {
            String title = String.format("我正在看【%s】，觉得很不错哦！", video.title);
            String videoUrl = "http://www.share.example/index/wap/v?id=" + Long.toString(video.videoID);
            // WEIXIN_ZHIHU and WEIXIN each have their own call; every other target falls through
            // to toShareWeiBo.
            switch (target) {
            case WEIXIN_ZHIHU:
                NavigationUtil.toShareWeiXinZhihu(getActivity(), 0L, title, videoUrl, video.thumbUrl);
                break;
            case WEIXIN:
                NavigationUtil.toShareWeiXin(getActivity(), 0L, title, videoUrl, video.thumbUrl);
                break;
            default:
                NavigationUtil.toShareWeiBo(getActivity(), 0L, title, videoUrl, video.thumbUrl);
                break;
            }
        }
    }
}
