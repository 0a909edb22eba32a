/*
 * Builds the stored file's URL on the calling thread, then runs the network transfer on a new
 * thread and reports from that same thread. Upload and download share no state, so calls may
 * overlap.
 */
package com.yy.a.appmodel.bs2;

import android.os.Environment;

import com.duowan.mobile.utils.FileUtils;
import com.yy.a.appmodel.config.MedicalConfig;
import com.yy.a.appmodel.notification.callback.MImCallback;
import com.yy.a.appmodel.util.MD5FileUtil;
import com.yy.base.core.notification.DoctorCallbackRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Puts images in the file store and fetches them back. A file is stored under its content's MD5
 * and its extension, at the config's "bs2" URL; each transfer runs in the background and reports
 * through MImCallback.Image with the HTTP status (0 when the store could not be reached).
 */
public class Bs2FileUD {

    /**
     * Starts the upload and returns at once the URL the image will have.
     */
    public String uploadImage(final String path) {
        // The name is the file's MD5. If reading the file fails, the path's hash with the sign bit
        // cleared is used instead, so the name is never negative: a hash of -5 gives 2147483643.
        String name;
        try {
            name = MD5FileUtil.getFileMd5(path);
        } catch (IOException e) {
            name = String.valueOf(path.hashCode() & 0x7fffffff);
        }
        // The extension counts only if the last dot falls after the last slash. "/img/a.jpg" keeps
        // ".jpg", while "/img.d/a" gets none, since its dot is in a directory name.
        int dot = path.lastIndexOf('.');
        final String url = MedicalConfig.buildUrlByParams("bs2", name + (dot > path.lastIndexOf('/') ? path.substring(dot) : ""));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any IOException, from connecting to reading the file, leaves status 0. Otherwise
                // status is the server's response code, whatever its value.
                int status = 0;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setDoOutput(true);
                    conn.setRequestMethod("PUT");
                    OutputStream out = conn.getOutputStream();
                    out.write(FileUtils.readAll(new FileInputStream(path)));
                    out.close();
                    status = conn.getResponseCode();
                    conn.disconnect();
                } catch (IOException e) {
                    status = 0;
                }
                // Reported on this background thread, with url and path as given, whether or not
                // the upload succeeded.
                DoctorCallbackRegistry.INSTANCE.getCallback(MImCallback.Image.class).onUploadResult(url, path, status);
            }
        }).start();
        return url;
    }

    /**
     * Fetches the image at url into the received-image directory.
     */
    public void downloadImage(final String url) {
        // The local name is the URL's last path segment, so two URLs that end the same way write
        // the same file.
        final String localPath = Environment.getExternalStorageDirectory().getPath()
                + "/yy_medical/image/" + url.substring(url.lastIndexOf('/') + 1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = 0;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    status = conn.getResponseCode();
                    // Only a 2xx answer writes the file. The parent directories are made first,
                    // since the image folder may not exist yet.
                    if (status >= 200 && status < 300) {
                        new File(localPath).getParentFile().mkdirs();
                        OutputStream out = new FileOutputStream(localPath);
                        out.write(FileUtils.readAll(conn.getInputStream()));
                        out.close();
                    }
                    conn.disconnect();
                } catch (IOException e) {
                    status = 0;
                }
                // localPath is reported even when nothing was written, so the listener must check
                // status.
                DoctorCallbackRegistry.INSTANCE.getCallback(MImCallback.Image.class).onDownloadResult(url, localPath, status);
            }
        }).start();
    }
}
