/*
 * Builds local file paths under an external-storage root for temp, image and voice files, and
 * resolves file and content uris to filesystem paths. It also copies and deletes files and derives
 * portrait cache names from url query parameters. Most members are static helpers that build on
 * getFileName and getRootDir. An instance, made only through createFile, owns a buffered stream
 * over one file. write compresses bitmaps as JPEG into that stream, and close must follow to flush
 * and release it.
 */
package com.yy.a.appmodel.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.duowan.mobile.utils.FileUtils;
import com.duowan.mobile.utils.StringUtils;
import com.yy.base.util.log.DebugLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class YYFileUtils {
    public static final String JPG_EXT = ".jpg";
    public static final String ZIP_EXT = ".zip";
    public static final String SPEEX_EXT = ".aud"; // 网络语音文件在磁盘上的后缀名

    private static final String VOICE_DIR = "/voice";
    private static final String IMAGE_DIR = "/image";
    
    private static final String PARM_DIVIDE = "&";

    /**
     * Cap and fallback sizes for the copy buffer in copyFile.
     */
    private static final int MAX_BUFF_SIZE = 1024 * 1024;
    private static final int MIN_BUFF_SIZE = 4 * 1024;

    /**
     * The instance owns both streams below; close releases them.
     */
    private File mFile;

    private FileOutputStream mFileOutputStream = null;
    private BufferedOutputStream mBufferedOutputStream = null;

    public static final String TAG = "yy_medical";

    public static String getRootDir() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "yy_medical";
    }

    private static final String TEMP_DIR = "/temp";

    /**
     * Includes the dot: "a/b.jpg" gives ".jpg", and a name without a dot gives null.
     */
    public static String getFileExtension(final String path) {
        String fileName = getFileName(path);
        final int i = fileName.lastIndexOf('.');
        String ext = null;
        if (i != -1) {
            ext = fileName.substring(i);
        }
        return ext;
    }

    /**
     * Takes the text after the last separator. With no separator, lastIndexOf gives -1 and the
     * whole path is returned; null comes back as null.
     */
    public static String getFileName(String path) {
        String name = path;
        if (path != null) {
            final int i = path.lastIndexOf(File.separator);
            name = path.substring(i + 1);
        }
        return name;
    }

    /**
     * 获得属性配置文件的路径
     */
    public static String getPropsConfigNotifyFilePath(Context context, String url) {
        // Uses the url's last segment, or the whole url when it has no separator, as a file name
        // inside the config directory; nothing is created.
        int i = url.lastIndexOf(File.separatorChar);
        String fileName = i != -1 ? url.substring(i + 1) : url;
        File theFile = com.duowan.mobile.utils.StorageUtils.getConfigDir(context);
        String filePath = new File(theFile, fileName).getAbsolutePath();
        return filePath;
    }

    public static String getFilePathFromUri(Context context, Uri selectedUri) {
        String theFilePath = null;
        if (selectedUri != null) {
            File theFile = new File(selectedUri.getPath());
            
            if (theFile.isFile()) {
                theFilePath = theFile.getPath();
            }else{
                if(selectedUri.toString().indexOf("file://") == 0){
                    theFilePath = decodeUri(selectedUri.toString().substring(7));
                }else if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, selectedUri)
                        && DocumentsContract.getDocumentId(selectedUri).indexOf(':') != -1) {
                    String wholeID = DocumentsContract.getDocumentId(selectedUri);
                    // An id of the form "prefix:id" gives the MediaStore row id after the first
                    // colon; an id without a colon is no MediaStore row id, and its uri is queried
                    // as it is below.
                    String id = wholeID.split(":", -1)[1];
                    String[] column = { MediaStore.Images.Media.DATA };
                    String sel = MediaStore.Images.Media._ID + "=?";

                    Cursor cursor =
                            context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
                                    column, sel, new String[]{ id }, null);
                    // Stays empty when no image row has this id, so this branch returns "" rather
                    // than null.
                    String filePath = "";

                    int columnIndex = cursor.getColumnIndex(column[0]);

                    if (cursor.moveToFirst()) {
                        filePath = cursor.getString(columnIndex);
                    }
                    cursor.close();
                    theFilePath = filePath;
                }else{
                    // The DATA column holds the stored path, which is percent-decoded when it
                    // contains '%'.
                    Cursor cursor = context.getContentResolver().query(selectedUri, new String[] { MediaStore.Images.Media.DATA },
                            null, null, null);
                    
                    if (cursor != null && cursor.moveToFirst()) {
                        theFilePath = decodeUri(cursor.getString(0));
                        cursor.close();
                    }
                }
            }
        }
        return theFilePath;
    }
    
    /**
     * 纠错Uri路径，地址为utf-8编码
     */
    public static String decodeUri(String uriStr){
        String retStr = uriStr;
        if(!StringUtils.isNullOrEmpty(uriStr) && uriStr.indexOf('%') != -1){
            retStr = Uri.decode(uriStr);
        }
        return retStr;
    }

    public static boolean externalStorageExist() {
        String E_SDCARD_STATE = Environment.getExternalStorageState();
        if (E_SDCARD_STATE.equalsIgnoreCase("mounted")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean availableMemInSDcard() {
        boolean enough = false;
        if (externalStorageExist()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs statfs = new StatFs(path.getPath());
            long blocksize = statfs.getBlockSize();
            long blockavail = statfs.getAvailableBlocks();
            // Free space in kilobytes; at least 10 counts as enough.
            long freesize = blocksize * blockavail / 1024;
            if (freesize >= 10) {
                enough = true;
            }
        }
        return enough;
    }

    /**
     * Reports the free-space check, so a mounted card with under 10 KB free counts as not mounted.
     */
    public static boolean isSDCardMounted() {
        return availableMemInSDcard();
    }

    public static String getYYTempDir() {
        final String dir = getRootDir() + TEMP_DIR;
        return dir;
    }

    public static String getYYImReceivedImageDir() {
        return getRootDir() + IMAGE_DIR + File.separator;
    }

    public static String getYYImVoiceDir() {
        return getRootDir() + VOICE_DIR + File.separator;
    }

    /**
     * 返回声音文件路径, 不做目录的创建。
     */
    public static String getYYImVoiceFilePathFromUrl(String url) {
        String path = null;
        String fileName = getFileName(url);
        if (!StringUtils.isNullOrEmpty(fileName)) {
            path = getYYImVoiceDir() + fileName;
        }
        return path;
    }

    public static String getYYImageFileLocalPath(String url) {
        // Null or empty urls come back unchanged. Otherwise the image directory is created as a
        // side effect.
        String path = url;
        if (!StringUtils.isNullOrEmpty(url)) {
            int i = url.lastIndexOf(File.separatorChar);
            String fileName = i != -1 ? url.substring(i + 1) : url;
            String imagePath = getYYImReceivedImageDir();
            FileUtils.createDir(imagePath);
            path = imagePath + fileName;
        }
        return path;
    }

    public static String getYYImageFilePath(String url) {
        String path = getYYImageDir() + File.separator + getFileName(url);
        return path;
    }

    public static String getYYImageDir() {
        String path = getRootDir() + IMAGE_DIR;
        return path;
    }

    public static String getDirOfFilePath(String filePath) {
        // Null when the path has no separator; "a/b.txt" gives "a".
        String path = null;
        if (!StringUtils.isNullOrEmpty(filePath)) {
            int index = filePath.lastIndexOf(File.separatorChar);
            if (index != -1) {
                path = filePath.substring(0, index);
            }
        }
        return path;
    }

    /**
     * 文件拷贝，不做存在检验。
     */
    public static void copyFile(final File src, final File dst) throws IOException {
        // Failures to delete or create are only logged; a file that cannot be written then fails
        // when its output stream opens.
        FileOutputStream fos = null;
        FileInputStream fis = null;
        try {
            if (dst.exists()) {
                if (!dst.delete()) {
                    DebugLog.warn(YYFileUtils.class, "delete file failed: %s", dst);
                }
            }
            if (!dst.createNewFile()) {
                DebugLog.warn(YYFileUtils.class, "create file failed: %s", dst);
            }
            fis = new FileInputStream(src);
            fos = new FileOutputStream(dst);
            final int av = fis.available();
            // The buffer is 4 KB when available() reports 0, otherwise the smaller of that count
            // and 1 MB. For example, 300000 bytes available gives a 300000-byte buffer.
            final int buflen = av == 0 ? MIN_BUFF_SIZE : (av < MAX_BUFF_SIZE ? av : MAX_BUFF_SIZE);
            final byte[] buf = new byte[buflen];
            int c;
            while ((c = fis.read(buf)) != -1) {
                fos.write(buf, 0, c);
            }
            fis.close();
            fos.flush();
            fos.close();
        } catch (final IOException e) {
            if (fis != null)
                fis.close();
            if (fos != null)
                fos.close();
            throw e;
        }

    }

    /**
     * 拷贝文件的wraper方法, 该方法会捕获异常并且返回操作状态。
     */
    public static boolean copyFile(final String src, final String dst) {
        // Any exception, not just IOException, is logged and turned into false.
        boolean ret = true;
        try {
            copyFile(new File(src), new File(dst));
        } catch (final Exception e) {
            DebugLog.error("YYFileUtils", "dev copy file failed: %s", e);
            ret = false;
        }
        return ret;
    }

    /**
     * 删除文件的wraper方法，该方法会捕获异常。
     */
    public static void removeFile(final String path) {
        if (!StringUtils.isNullOrEmpty(path)) {
            try {
                // The boolean result of delete is ignored, so a missing file and a failed delete
                // look alike to the caller.
                new File(path).delete();
            } catch (final Exception e) {
            }
        }
    }

    /**
     * 获取临时文件
     */
    public static File getTempFile(final Context context, final String fileNameorUrl) {
        // The location follows the free-space check at each call: the external temp directory, or
        // else the app's private files directory.
        File file = null;
        if (isSDCardMounted()) {
            String filePath = getYYTempDir() + File.separator + fileNameorUrl;
            file = new File(filePath);
        } else {
            file = context.getFileStreamPath(fileNameorUrl);
        }
        return file;
    }

    /**
     * 检测是否为该模块的临时文件
     */
    public static boolean isTempFile(final Context context, final String filePath) {
        // Rebuilds the temp path for the same file name and compares the strings. The answer can
        // change if the storage check gives a different result between creating the file and this
        // call.
        return filePath != null && filePath.compareTo(getTempFile(context, getFileName(filePath)).getPath()) == 0;
    }

    /**
     * Creates the file at the given path.
     */
    public static YYFileUtils createFile(final String filePath) {
        // A null result from FileUtils.createFile trips the constructor's null check, which
        // throws.
        File file = FileUtils.createFile(getDirOfFilePath(filePath), getFileName(filePath));
        return new YYFileUtils(file, null);
    }

    /**
     * Private, so instances come only from createFile. Any failure, including a checked
     * FileNotFoundException, is rethrown through sneakyThrow without wrapping.
     */
    private YYFileUtils(final File file, final FileOutputStream fileOutputStream) {
        try {
            mFile = file;
            mFileOutputStream = fileOutputStream;
            if (mFile == null) {
                throw new Exception("YYFileOutput, can not create file output stream");
            }
            if (mFileOutputStream == null) {
                mFileOutputStream = new FileOutputStream(mFile);
            }

            mBufferedOutputStream = new BufferedOutputStream(mFileOutputStream);
        } catch (final Throwable ex) {
            throw YYFileUtils.<RuntimeException>sneakyThrow(ex);
        }
    }

    public void write(final Bitmap bmp) {
        write(bmp, 80);
    }

    public void write(final Bitmap bmp, final int quality) {
        // Always JPEG, whatever the file extension. Data may sit in the buffer until close flushes
        // it.
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, mBufferedOutputStream);
    }

    public void close() {
        try {
            if (mBufferedOutputStream != null) {
                mBufferedOutputStream.flush();
                mBufferedOutputStream.close();
            }

            // Closing the buffered stream has already closed this one, so this second close does
            // nothing.
            if (mFileOutputStream != null) {
                mFileOutputStream.close();
            }
        } catch (final IOException e) {
            // A flush or close failure is only logged, so the caller cannot tell that the file may
            // be incomplete.
            DebugLog.exception(this, e);
        }
    }

    /**
     * 比较两个文件路径是否相同
     */
    public static boolean isSameFile(String path1, String path2) {
        boolean result = false;
        if (path1 != null && path2 != null) {
            File file1 = new File(path1);
            File file2 = new File(path2);
            // File.equals compares path strings without resolving them, so "a/../b" and "b"
            // differ. A null argument gives false and a log line.
            result = file1.equals(file2);
        } else {
            DebugLog.error(YYFileUtils.class, "dev input illegal for comparsion %s %s.", path1, path2);
        }
        return result;
    }

    /**
     * 获取头像本地缓存路径
     */
    public static String getPortraitPathFromUrl(String url) {
        // Lower-cased, so parameter names match in any case. Names with a query become
        // uid_picid_size_timestamp.jpg: "p?uid=7&picid=3&size=100&timestamp=5" gives
        // "7_3_100_5.jpg"; a missing parameter leaves an empty part.
        String theFileName = getFileName(url).toLowerCase();
        // Without a query, the lowercased last segment itself becomes the file name.
        if(theFileName.indexOf('?') != -1){
            String userId = getSubString(theFileName, "uid=", PARM_DIVIDE);
            String picId = getSubString(theFileName, "picid=", PARM_DIVIDE);
            String theSize = getSubString(theFileName, "size=", PARM_DIVIDE);
            String timestamp = getSubString(theFileName, "timestamp=", PARM_DIVIDE);
            
            theFileName = new StringBuilder().append(userId).append("_").append(picId).append("_").append(theSize).append("_").append(timestamp).append(".jpg").toString();
        }

        // The returned path lies under the image directory, which is not created here.
        return getYYImageFilePath(theFileName);
    }
    
    /**
     * 获取Timestamp加1的url
     */
    public static String getPortraitPathIncreaceTimeStamp(String url){
        // Returns "" when there is no query or no timestamp value. "p?timestamp=41" becomes
        // "p?timestamp=42", and a non-numeric value makes Long.valueOf throw.
        String retUrl = "";
        String urlFileName = getFileName(url).toLowerCase();
        if(urlFileName.indexOf('?') != -1){
            String timestamp = getSubString(urlFileName, "timestamp=", PARM_DIVIDE);
            if (!StringUtils.isNullOrEmpty(timestamp)) {
                Long increaceLong = Long.valueOf(timestamp) + 1; 
                // The value is read from the lowercased name but replaced in the original url, so
                // it matches only where "timestamp=" is written in lowercase there.
                retUrl = url.replace("timestamp="+timestamp, "timestamp="+increaceLong.toString());
            }
        }
        return retUrl;
    }
    
    /**
     * Returns the text after the first match of start, up to the next end or the end of the
     * string. "uid=7&size=100" with "size=" gives "100", and a missing start gives "".
     */
    private static String getSubString(String url, String start, String end){
        String retStr = "";        
        try {
            int indexStart = url.indexOf(start);
            if (indexStart == -1) {
                retStr = "";
            } else {
                indexStart += start.length();
                int indexEnd = url.indexOf(end, indexStart);
                retStr = url.substring(indexStart, indexEnd == -1 ? url.length() : indexEnd);
            }
        } catch (Throwable e) {
        }
        return retStr;
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw before the call.
        throw (T) thrown;
    }
}
