package com.yy.a.appmodel.live;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.duowan.mobile.utils.Logger;
import com.duowan.mobile.utils.StringUtils;

// 调用手机播放器播放视频，如果手机上没有视频播放器，则出错。
public class SystemPlayer {

    public static boolean launch(Activity activity, String url) {
        boolean isSuccess = false;
        Logger.info(SystemPlayer.class, "launchPlayer %s", url);
        // An empty URL skips the launch entirely and the method returns false.
        if (!StringUtils.isEmpty(url)) {
            try {
                Uri oUri = Uri.parse(url);
                Intent oIntent = new Intent(Intent.ACTION_VIEW);
                oIntent.setDataAndType(oUri, "video/*");
                activity.startActivity(oIntent);
                isSuccess = true;
            } catch (Exception e) {
                // Any exception, such as no activity able to handle the intent, is logged here and
                // leaves the result false instead of propagating.
                Logger.error(SystemPlayer.class, " failed to play %s for %s", url, e);
            }
        }
        return isSuccess;
    }
}
