/*
 * Builds a multipart form with uid, picid and any clipped or original image file found on disk. It
 * sends the form at high priority through the login model's picture upload proxy and reports
 * whether a request was issued.
 */
package com.yy.medical.util;

import com.duowan.mobile.http.Http;
import com.duowan.mobile.utils.FileUtils;
import com.yy.appmodel.LoginModel;
import com.yy.appmodel.YYAppModel;
import com.yy.medical.util.PhotoHttpUtil.PictureInfo;

import java.util.ArrayList;
import java.util.List;

public class UploadMediaUtils {
    
    /**
     * 上传图片
     */
    public static boolean uploadPhoto(long uid, int picid, PictureInfo info) {
        // Invalid info returns false and sends nothing; a file missing on disk is simply left out
        // of the form.
        if (info.isValid()) {
            List<Http.FormField> data = new ArrayList<Http.FormField>();
            data.add(new Http.FormField(Http.FormField.Type.String, "uid", String.valueOf(uid)));
            data.add(new Http.FormField(Http.FormField.Type.String, "picid", String.valueOf(picid)));
            if(FileUtils.exists(info.clipPath)) {
                data.add(new Http.FormField(Http.FormField.Type.File, "full", info.clipPath));
            }
            if(FileUtils.exists(info.oriFilePath)) {
                data.add(new Http.FormField(Http.FormField.Type.File, "orig", info.oriFilePath));
            }
            final Http.UploadRequest request = new Http.UploadRequest(info.oriFilePath, 
                    data, YYAppModel.INSTANCE.loginModel().getUploadProxy(LoginModel.ProxyType.Picture), 
                    Http.Priority.High, 
                    1);
            request.userData = info;
            request.execute();
            // True means only that execute was called, not that the upload succeeded.
            return true;
        }
        return false;
    }
}
