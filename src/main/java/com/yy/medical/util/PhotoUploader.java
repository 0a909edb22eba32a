/*
 * Wraps a PhotoHttpUtil built for one uid and turns its upload callbacks into calls on a portrait
 * listener or a photo listener, chosen by picId. uploadPortrait starts an upload under
 * PORTRAIT_PICTURE_ID. When the HTTP layer reports success, updateAndNotify acts only on that id.
 * For it, a background task overwrites the cached head image with the uploaded file and writes the
 * path into the IM model. The UI-side step then reports success, or ERR_FAILED_OTHERS. Failures
 * from the HTTP layer skip all of this and go straight to notifyObserverFailed.
 */
package com.yy.medical.util;

import android.content.Context;
import android.util.Pair;

import com.duowan.mobile.utils.StringUtils;
import com.duowan.mobile.utils.Logger;
import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.util.YYFileUtils;
import com.yy.a.appmodel.util.YYImageUtils;
import com.yy.a.widget.imageloader.cache.disk.naming.Md5FileNameGenerator;
import com.yy.a.widget.imageloader.utils.StorageUtils;
import com.yy.medical.util.PhotoHttpUtil.PictureInfo;
import com.yy.medical.util.PhotoHttpUtil.PictureInfo.ImgType;
import com.yy.sdk.TypeInfo.UserInfo;

import java.io.File;

/**
 * 上传图片的抽象, 主要把上传后，成功后的一些数据直接处理
 */
public class PhotoUploader {
    
    /**
     * ERR_FAILED_OTHERS is the only code this class raises itself, when the portrait cannot be
     * written into user info; every other failure code is passed through from PhotoHttpUtil as
     * received.
     */
    private interface InnerPicListener {
        public final static int ERR_FAILED_OTHERS = -4;
    }
    
    public interface OnUploadPortraitListener extends InnerPicListener{
        void onSuccess(long uid, String url);
        void onFailed(int reason, long uid);
    }
    
    public interface OnUploadPhotoListener extends InnerPicListener{
        void onSuccess(long uid, int picId, String url);
        void onFailed(int reason, long uid, int picId);
    }

    public static final int PORTRAIT_PICTURE_ID = 1;
    
    /**
     * Turns the current portrait URL into the cache file name, so the uploaded local file can
     * replace the cached head image under that same name.
     */
    final Md5FileNameGenerator md5FileNameGenerator = new Md5FileNameGenerator();

    private final PhotoHttpUtil mUtil;
    private OnUploadPortraitListener mOnUploadPortraitListener;
    private OnUploadPhotoListener mOnUploadPhotoListener;

    /**
     * The uid fixes which user PhotoHttpUtil uploads for; ctx is captured by the callback and used
     * later to locate the image cache directory.
     */
    public PhotoUploader(long uid, final Context ctx) {
        mUtil = new PhotoHttpUtil(uid);
        mUtil.setCallback(new PhotoHttpUtil.OnUploadPicListener() {
            
            @Override
            public void onSuccess(long uid, int picId, String url) {
                updateAndNotify(uid, picId, url, ctx);
            }
            
            @Override
            public void onFailed(int errCode, long uid, int picId) {
                notifyObserverFailed(errCode, uid, picId);
            }
            
            @Override
            public String getStorePathOf(long uid, int picId) {
                // The portrait gets a null store path; any other picId gets the FULL-size path
                // from PhotoHttpUtil.getPhotoFullPath.
                return picId == PORTRAIT_PICTURE_ID ? null :
                    (PhotoHttpUtil.getPhotoFullPath(uid, picId, picId == PORTRAIT_PICTURE_ID ? 
                        ImgType.SMALL : ImgType.FULL));
            }
        });
    }
    
    /**
     * Only PORTRAIT_PICTURE_ID (1) reaches the async update; for any other id this is just logged,
     * and neither a success nor a failure listener is called.
     */
    final void updateAndNotify(long uid, int picId, String path, Context context) {
        Logger.info(this, "jdoe : update photo and notify, uid = " 
                + uid + ", picId = " + picId + ", path = " + path);
        if (picId == PORTRAIT_PICTURE_ID) {
            updatePortraitAndNotify(uid, path, context);
            
        } else {
            Logger.warn(this, "not support fucntion except PORTRAIT_PICTURE_ID");
        }
    }

    private void updatePortraitAndNotify(final long uid, final String path, final Context ctx) {
        new YYAsyncTask<Void, Void, Pair<UserInfo, String> > () {
            protected Pair<UserInfo, String> doInBackground(Void... params) {
                final UserInfo myInfo = YYAppModel.INSTANCE.imModel().getMyInfo();
                final String protrait;
                Pair<UserInfo, String> ret = null;
                // The current portrait URL is read before the check below; with no user info or an
                // empty URL, ret stays null and onPostRun reports ERR_FAILED_OTHERS.
                protrait = YYAppModel.INSTANCE.imModel().getMyProtrait();
                //上传头像成功 获取到返回的path
                if (myInfo != null && !StringUtils.isEmpty(protrait)) {
                    // 用本地图片覆盖缓存中的头像文件
                    File fileDirectory = StorageUtils.getCacheDirectory(ctx);
                    if (fileDirectory != null) {
                        // Cache path is <cache dir>/head/<md5 name of the portrait URL>; the
                        // delete-and-copy runs only when YYImageUtils.isImage accepts that path,
                        // and is skipped if there is no cache directory.
                        String localpath = fileDirectory.getAbsolutePath() + 
                                "/head/" + md5FileNameGenerator.generate(protrait);
                        if (YYImageUtils.isImage(localpath)) {
                            YYFileUtils.removeFile(localpath);
                            YYFileUtils.copyFile(path, localpath);
                        }
                    }
                    // The pair is cleared again when updateMyPortrait returns false, which happens
                    // only when the logged-in uid differs from the user info's uid.
                    ret = Pair.create(myInfo, path);
                    if (!updateMyPortrait(myInfo, path)) {
                        Logger.error(this, "msmith failed toupdate  my portrait");
                        ret = null;
                    }
                }
                return ret;
            }
            
            protected void onPostRun(Pair<UserInfo, String> result) {
                // Success also needs the returned user info to belong to the uid this upload was
                // made for; a null result or another uid is reported as ERR_FAILED_OTHERS.
                if (result != null && result.first.baseInfo.uid == uid) {
                    notifyObserverSuccess(uid, PORTRAIT_PICTURE_ID, result.second);
                } else {
                    notifyObserverFailed(
                            InnerPicListener.ERR_FAILED_OTHERS, uid, PORTRAIT_PICTURE_ID);
                    Logger.error(this, "cannot update portrait to userinfo.");
                }
            }
        }.executeOnUI();
    }

    /**
     * The listener is chosen by picId: id 1 goes to the portrait listener, any other id to the
     * photo listener; a null listener drops the event.
     */
    final void notifyObserverSuccess(long uid, int picId, String url) {
        if (picId == PORTRAIT_PICTURE_ID) {
            if (mOnUploadPortraitListener != null) {
                mOnUploadPortraitListener.onSuccess(uid, url);
            }
        } else {
            if (mOnUploadPhotoListener != null) {
                mOnUploadPhotoListener.onSuccess(uid, picId, url);
            }
        }
    }
    
    /**
     * Uses the same picId routing and null handling as notifyObserverSuccess.
     */
    final void notifyObserverFailed(int errCode, long uid, int picId) {
        if (picId == PORTRAIT_PICTURE_ID) {
            if (mOnUploadPortraitListener != null) {
                mOnUploadPortraitListener.onFailed(errCode, uid);
            }
        } else {
            if (mOnUploadPhotoListener != null) {
                mOnUploadPhotoListener.onFailed(errCode, uid, picId);
            }
        }
    }

    public void setOnUploadPortraitListener(OnUploadPortraitListener listener) {
        mOnUploadPortraitListener = listener;
    }

    /**
     * Returns what PhotoHttpUtil.uploadImage returns, using the SMALL image type; the outcome
     * arrives later through the portrait listener.
     */
    public boolean uploadPortrait(final PictureInfo info) {
        return mUtil.uploadImage(info, PORTRAIT_PICTURE_ID, ImgType.SMALL);
    }

    /**
     * @param userInfo  已经从userinfo table query出来的，切勿传入fake!!!
     */
    public static boolean updateMyPortrait(UserInfo userInfo, String url) {
        // Returns false only on a uid mismatch. It returns true even when imModel.updateMyPortrait
        // fails, and in that case the local path is not recorded.
        if (YYAppModel.INSTANCE.loginModel().getUid() != userInfo.baseInfo.uid) {
            return false;
        }
        if (YYAppModel.INSTANCE.imModel().updateMyPortrait(url)) {
            YYAppModel.INSTANCE.imModel().setMyProtraitLocalPath(url);
        }
        return true;
    }
}
