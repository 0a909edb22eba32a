/*
 * Settings screen. onCreate shows the message-setting row only to logged-in users, sets listeners
 * on each row, loads the three notification check boxes from the system message model, shows the
 * version plus the config tag, and then asks the update model for the latest version. The activity
 * also implements the update model's error, no-need and progress callbacks. No-need rewrites the
 * version text and swaps the version row's listener. Progress opens one download dialog on first
 * use, and the download result closes it and installs the package on success. The static
 * clearCache empties the caches through the recursive deleteContents.
 */
package com.yy.medical.profile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.appmodel.UpdateModel;
import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.config.MedicalConfig;
import com.yy.a.appmodel.util.AppInfoUtil;
import com.yy.a.appmodel.util.YYFileUtils;
import com.yy.a.widget.b.b.UrlImageLoader;
import com.yy.a.widget.imageloader.utils.StorageUtils;
import com.yy.app.appmodel.http.Http;
import com.yy.app.appmodel.http.HttpCache;
import com.duowan.mobile.utils.Logger;
import com.yy.medical.R;
import com.yy.medical.widget.fragment.BaseFragmentActivityEx;

import java.io.File;

/**
 * @description 设置页面
 * 
 */
public class BaseSettingActivity extends BaseFragmentActivityEx implements UpdateModel.UpdateCallback.UpdateError,
        UpdateModel.UpdateCallback.UpdateNoNeed, UpdateModel.UpdateCallback.UpdateProgerss
{

    @Override
    public CharSequence backText()
    {
        return getString(R.string.text_back_profile);
    }

    @Override
    public CharSequence titleText()
    {
        return getString(R.string.setting);
    }

    private TextView versionView; // 显示版本的控件
    private DownloadProgressNotifier downloadDialog;

    /**
     * Listener of the version row until onUpdateNoNeed replaces it with noNeedClickListener.
     */
    private View.OnClickListener versionClickListener = new CheckVersionClickListener(this);

    private View.OnClickListener noNeedClickListener = new NoUpdateToastListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_setting);

        setTitle(getString(R.string.setting));

        View name = findViewById(R.id.rl_message_setting);
        if (YYAppModel.INSTANCE.loginModel().isUserLogin())
        {
            name.setVisibility(View.VISIBLE);
        }
        else
        {
            name.setVisibility(View.GONE);
        }

        versionView = (TextView) findViewById(R.id.tv_version);

        View suggestion = findViewById(R.id.rl_suggestion);
        suggestion.setOnClickListener(new SuggestionClickListener2(this));

        View about = findViewById(R.id.rl_about_app);
        about.setOnClickListener(new AboutClickListener(this));

        findViewById(R.id.rl_notification_setting).setOnClickListener(new NotificationSettingClickListener(this));
        findViewById(R.id.rl_buddy_setting).setOnClickListener(new BuddySettingClickListener(this));

        View versionContainer = findViewById(R.id.rl_version_container);
        versionContainer.setOnClickListener(versionClickListener);

        CheckBox receiveNew = (CheckBox) findViewById(R.id.iv_receive);
        // The listener is attached before setChecked here, so restoring the stored value fires it
        // whenever that value differs from the layout's initial state. The sound and vibration
        // boxes are set first and get their listeners after, so restoring them fires nothing.
        receiveNew.setOnCheckedChangeListener(new NewMsgNotifyCheckListener(this));
        receiveNew.setChecked(YYAppModel.INSTANCE.systemMessageModel().isNewMsgNotifyOn());

        CheckBox notifySound = (CheckBox) findViewById(R.id.iv_notify_sound);
        notifySound.setChecked(YYAppModel.INSTANCE.systemMessageModel().isNewMsgSoundNotifyOn());
        notifySound.setOnCheckedChangeListener(new NewMsgSoundCheckListener(this));

        CheckBox notifyVibration = (CheckBox) findViewById(R.id.iv_notify_vibration);
        notifyVibration.setChecked(YYAppModel.INSTANCE.systemMessageModel().isNewMsgVibrateNotifyOn());
        notifyVibration.setOnCheckedChangeListener(new NewMsgVibrateCheckListener(this));

        String versionName = AppInfoUtil.getAppVersion(getApplicationContext()) + MedicalConfig.getConfigTag();
        if (versionView != null)
        {
            versionView.setText(versionName);
        }

        // Issued last, after versionView is assigned, because onUpdateNoNeed writes into
        // versionView.
        YYAppModel.INSTANCE.updateModel().queryLastVersionInfo();
    }

    /**
     * Empties the app's caches: the pictures of the image loader (in memory and in the cache
     * folder's "images"), the temporary photo files of the external app folder, and the HTTP
     * answers (in memory and in the files of their folder).
     */
    static void clearCache()
    {
        Context context = YYAppModel.INSTANCE.context();
        UrlImageLoader.INSTANCE.clearMemoryCache();
        deleteContents(StorageUtils.getCacheDirectory(context));
        deleteContents(new File(YYFileUtils.getYYTempDir()));
        HttpCache.get(true).clear();
        // Two HttpCache instances are cleared: the one from get(true), and one obtained with a
        // folder path under the app's internal cache dir named by Http.CACHE_FOLDER.
        HttpCache.get(false, new File(context.getCacheDir(), Http.CACHE_FOLDER).getAbsolutePath()).clear();
    }

    /**
     * Depth first: each child's contents are removed before the child itself, because File.delete
     * fails on a non-empty folder. The folder passed in is kept. listFiles returns null for a
     * plain file or a missing folder, which ends the recursion.
     */
    private static void deleteContents(File folder)
    {
        File[] files = folder.listFiles();
        if (files != null)
        {
            for (File file : files)
            {
                deleteContents(file);
                file.delete();
            }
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


    @Override
    public void onUpdateError()
    {
        Logger.info(this, "--  onUpdateError --");
        Toast.makeText(getApplicationContext(), getString(R.string.update_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUpdateNoNeed()
    {
        String versionName = AppInfoUtil.getAppVersion(getApplicationContext()) + MedicalConfig.getConfigTag();

        // Example: version "1.2" with config tag "-t" shows as "1.2-t" followed by a space and the
        // no-need text.
        versionView.setText((versionName + " " + getString(R.string.update_no_need)));

        findViewById(R.id.rl_version_container).setOnClickListener(noNeedClickListener);

    }

    @Override
    public void onDownloadProgress(int progress)
    {
        // The dialog is created only on the first progress report. Later reports reuse it until
        // onDownloadRes clears the field, so the next download opens a fresh dialog.
        if (downloadDialog == null)
        {
            downloadDialog = new DownloadProgressNotifier(this);
            downloadDialog.show();
            downloadDialog.restart();
        }
        downloadDialog.updateProgress(progress);

    }

    @Override
    public void onDownloadRes(boolean result)
    {
        // The null check covers a result that arrives before any progress report has opened the
        // dialog.
        if (downloadDialog != null)
        {
            downloadDialog.cancel();
            downloadDialog = null;
        }

        // Installation is attempted only on success. A failed download only closes the dialog.
        if (result)
        {
            YYAppModel.INSTANCE.updateModel().installApk();
        }
    }

}
