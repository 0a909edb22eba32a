/*
 * Uploads a user's pictures and reports each outcome to an OnUploadPicListener. uploadImage checks
 * the input, copies the source file to a path built from uid, picId and type on a background task,
 * and records the copy in mUpInfos and mPortraitToId. It then starts UploadMediaUtils.uploadPhoto.
 * The constructor registers mHttpCallback with NotificationCenter. That handler matches each
 * upload result's tag against mUpInfos, copies the file to the listener's store path if needed,
 * and then calls onSuccess or onFailed. Call setCallback before uploading; without a listener, no
 * one is told of the outcome.
 */
package com.yy.medical.util;

import com.duowan.mobile.http.HttpCallbacks;
import com.duowan.mobile.http.HttpResults;
import com.duowan.mobile.http.HttpStatus;
import com.duowan.mobile.notification.NotificationCallback;
import com.duowan.mobile.notification.NotificationCenter;
import com.duowan.mobile.utils.Logger;
import com.duowan.mobile.utils.ObjectUtils;
import com.duowan.mobile.utils.StringUtils;
import com.yy.a.appmodel.util.YYFileUtils;
import com.yy.a.appmodel.util.YYImageUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;

public class PhotoHttpUtil {
    /**
     * Upload results reach this object through the NotificationCenter.Handler annotation on
     * onUploadResult.
     */
    private NotificationCallback mHttpCallback = new NotificationCallback() {
        @NotificationCenter.Handler(message = 3)
        public void onUploadResult(HttpResults.UploadResult result) {
            // Results tagged with anything other than a PictureInfo are ignored. So are results
            // whose info is not in mUpInfos; that lookup relies on PictureInfo's value equality.
            if (result == null || !(result.tag instanceof PictureInfo))
                return;

            final PictureInfo portraitInfo = (PictureInfo) result.tag;
            Logger.info(this, "xuwakao : uploaded picture, result = " + result + ", portraitInfo = " + portraitInfo);
            if (!mUpInfos.contains(portraitInfo))
                return;
            // The entry is removed before any further work, so a repeated result for the same info
            // is dropped.
            mUpInfos.remove(portraitInfo);

            // This unboxing does not throw, because onPostRun always puts an entry into
            // mPortraitToId whenever it adds one to mUpInfos.
            final int picId = mPortraitToId.get(portraitInfo);
            final long uid = mUid;

            if (mResultListener == null)
            {
            	Logger.error(this, "lcy mResultListener is null.");
            }
            
            // The listener can redirect the file to its own store path. A null listener or a null
            // store path falls back to the uploaded clipPath.
            String storePath = (mResultListener == null ?
                    portraitInfo.clipPath : mResultListener.getStorePathOf(uid, picId));
            final String destPath = storePath == null ? portraitInfo.clipPath : storePath;

            // If the file is already at the destination, the result is reported at once; otherwise
            // it is copied in the background first.
            if (YYFileUtils.isSameFile(destPath, portraitInfo.clipPath)) {
                notifyUploadResult(result.code, picId, uid, destPath);
            } else {
                new YYAsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... params) {
                        boolean copy = YYFileUtils.copyFile(
                                portraitInfo.clipPath, destPath);
                        if (!copy) {
                            Logger.error(this, "lcy failed to copy file from %s to %s",
                                    portraitInfo.clipPath, destPath);
                        }
                        return copy ? destPath : null;
                    }

                    @Override
                    protected void onPostRun(String path) {
                        // A failed copy turns the outcome into Fail_Exception, so the listener
                        // gets onFailed even when the upload itself succeeded.
                        notifyUploadResult(path == null ?
                                HttpStatus.Code.Fail_Exception : result.code, picId, uid, destPath);
                    }

                }.executeOnUI();
            }
        }

        // Every code other than Success is reported as ERR_FAILED_OTHERS; the actual HTTP code
        // only appears in the log.
        final void notifyUploadResult(HttpStatus.Code code, int imgFlag, long uid, String savePath) {
            if (code == HttpStatus.Code.Success) {
                Logger.info(this, "lcy upload picture successfully uid %d , picId %d",
                        uid, imgFlag);
                if (mResultListener != null) {
                    mResultListener.onSuccess(uid, imgFlag, savePath);
                }
            } else {
                Logger.error(this, "lcy upload picture failed uid %d , picId %d, reason %s.",
                        uid, imgFlag, code);
                if (mResultListener != null) {
                    mResultListener.onFailed(OnUploadPicListener.ERR_FAILED_OTHERS, uid, imgFlag);
                }
            }
        }
    };

    /**
     * Holds the uploads still waiting for a result. Entries are added on the UI thread in
     * onPostRun and removed in onUploadResult.
     */
    HashSet<PictureInfo> mUpInfos = new HashSet<PictureInfo>();

    /**
     * Maps each pending upload to its picId, so that onUploadResult can report the picId.
     */
    HashMap<PictureInfo, Integer> mPortraitToId = new HashMap<PictureInfo, Integer>();

    /**
     * A value of 0 makes every uploadImage call fail with ERR_NO_UID.
     */
    long mUid;

    OnUploadPicListener mResultListener;

    public PhotoHttpUtil(long uid) {
        mUid = uid;
        NotificationCenter.register(HttpCallbacks.class, mHttpCallback);
    }

    public void setCallback(OnUploadPicListener listener) {
        mResultListener = listener;
    }

    public boolean uploadImage(final PictureInfo info,
                               final int picId,
                               final PictureInfo.ImgType type) {
        // FULL validates oriFilePath and SMALL validates clipPath; a null info never counts as an
        // image.
        final boolean isImage = info != null && ((type == PictureInfo.ImgType.FULL &&
                YYImageUtils.isImage(info.oriFilePath)) || (type == PictureInfo.ImgType.SMALL &&
                YYImageUtils.isImage(info.clipPath)));
        if (mUid == 0 || !isImage) {
            if (!isImage) {
                Logger.error(this, "lcy %s is not a valid image.", info == null ? null : info.clipPath);
            }
            if (mResultListener != null) {
                // A zero uid takes priority over a bad image. For example, mUid 0 gives
                // ERR_NO_UID, while mUid 42 with a null info gives ERR_NO_IMAGE.
                final int errCode = mUid == 0 ?
                        OnUploadPicListener.ERR_NO_UID :
                        (isImage ? OnUploadPicListener.ERR_FAILED_OTHERS :
                                OnUploadPicListener.ERR_NO_IMAGE);
                Logger.error(this, "lcy failed to upload %s for %d", info, errCode);
                mResultListener.onFailed(errCode, mUid, picId);
            }

            return false;
        }

        final String srcPath = (type == PictureInfo.ImgType.FULL ?
                info.oriFilePath : info.clipPath);
        // For example, uid 42, picId 3 and SMALL give the image directory followed by
        // "/42_3_SMALL.jpg".
        final String photoFullPath = getPhotoFullPath(mUid, picId, type);

        new YYAsyncTask<Void, Void, PictureInfo>(){
            @Override
            protected PictureInfo doInBackground(Void... params) {
                PictureInfo upInfo = null;

                // When the source is already at the target path, a copy of info is uploaded and
                // keeps all of its fields. Otherwise the new info carries only clipPath, which is
                // set to the target path.
                if (YYFileUtils.isSameFile(srcPath, photoFullPath)) {
                    upInfo = new PictureInfo(info);
                } else {
                    upInfo = new PictureInfo();
                    upInfo.clipPath = photoFullPath;
                    if (!YYFileUtils.copyFile(srcPath, photoFullPath)) {
                        upInfo = null;
                    }
                }

                return upInfo;
            }

            @Override
            protected void onPostRun(PictureInfo upInfo) {
                // The upload is registered in both collections before uploadPhoto starts, so the
                // result handler can find it.
                if (upInfo != null) {
                    mUpInfos.add(upInfo);
                    mPortraitToId.put(upInfo, picId);

                    Logger.info(this, "user header update, lcy to upload pic = " + picId +
                            ", result = " + upInfo);
                    UploadMediaUtils.uploadPhoto(mUid, picId, upInfo);
                } else if (mResultListener != null) {
                    Logger.error(this, "lcy failed to upload image %d %s.", picId, info);
                    mResultListener.onFailed(OnUploadPicListener.ERR_NO_IMAGE, mUid, picId);
                }
            }

        }.executeOnUI();

        // A return of true only means the copy and upload were started; any later failure arrives
        // through the listener.
        return true;
    }

    public static interface OnUploadPicListener {
        final static int ERR_NO_UID = -1;
        final static int ERR_NO_IMAGE = -2;
        final static int ERR_FAILED_NETWORK = -3;
        final static int ERR_FAILED_OTHERS = -4;
        public void onFailed(int code, long uid, int flag);

        /**
         * @param uid user id the image was uploaded for.
         * @param imgFlag flag of the image.
         * @param savePath where the image is saved locally.
         */
        public void onSuccess(long uid, int imgFlag, String savePath);

        public String getStorePathOf(long uid, int imgFlag);
    }

    public static class PictureInfo implements Serializable {
        public static enum ImgType {
            FULL,
            SMALL;
        }

        public boolean bigEnough = false;
        public String oriFilePath = null;
        public String clipPath = null;

        public PictureInfo() {
        }

        public PictureInfo(PictureInfo another) {
            this.bigEnough = another.bigEnough;
            this.oriFilePath = another.oriFilePath;
            this.clipPath = another.clipPath;
        }

        @Override
        public String toString() {
            return String.format("%s %s %B", oriFilePath, clipPath, bigEnough);
        }

        /**
         * An info is valid when either of its paths is non-empty.
         */
        public boolean isValid() {
            return !StringUtils.isEmpty(oriFilePath) ||
                    !StringUtils.isEmpty(clipPath);
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof PictureInfo) {
                PictureInfo info = (PictureInfo)o;
                // equals compares all three fields while hashCode leaves out bigEnough. This stays
                // consistent, because equal objects still get equal hashes.
                return ObjectUtils.equal(this.oriFilePath, info.oriFilePath) &&
                        ObjectUtils.equal(this.clipPath, info.clipPath) &&
                        this.bigEnough == info.bigEnough;
            }

            return false;
        }

        @Override
        public int hashCode() {
            return (oriFilePath == null ? 0 : oriFilePath.hashCode()) * 31 +
                    (clipPath == null ? 0 : clipPath.hashCode());
        }
    }

    public static String getPhotoFullPath(final long uid, final int picId, final PictureInfo.ImgType type) {
        // The type appears in the file name as its enum name, either FULL or SMALL.
        return YYFileUtils.getYYImageDir() + "/" + uid + "_" + picId + "_" + type + ".jpg";
    }
}
