/*
 * Sends a crash report to the crash server as two HTTP POSTs. The first carries form fields
 * describing the product, the device, the user ids and the root-cause stack. After a 500 ms pause,
 * the second uploads the stack followed by up to the last 16 KB of the app log as a file named
 * crash.txt. Both requests start from the same basic fields, including a report id that is a CRC32
 * of a signature taken from the cause stack, so equal crashes get equal ids. The Context supplies
 * the app version, the package name and the snapshot flag.
 */
package com.yy.a.appmodel.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.duowan.mobile.http.Http;
import com.duowan.mobile.utils.Logger;
import com.yy.sdk.SelfInfoModel;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

/**
 * 
 * @描述 Crash信息及log上传类
 * @功能 1.crash信息、用户id上传到广州服务器 2.从文件中读出log，然后上传到服务器
 */
public class CrashLogSender {
    /** 传递信息给广州服务器时首先，访问的url */
    private static final String CRASH_REPORT_URL = "http://crashreport.example/crashreport/crashreport.php";

    /** 传递dump文件到广州服务器时，首先请求的url */
    private static final String CRASH_DUMP_UPLOAD_URL = "http://crashreport.example/crashreport/uploaddumpfile.php";

    /**
     * Cap in bytes (16 × 1024 = 16384) on how much of the log file's tail is read and sent.
     */
    private static final long MAX_SUBMIT_LOG_LENGTH = 1024 * 16;

    /**
     * Form field names used as Http.Param names; each one is added in generateBasicInfo or
     * generateReportInfo.
     */
    private static final String CRASH_COUNT_24HOUR = "count_24hour";
    private static final String CRASH_CUSTOM_PROPERTY = "custom_property";
    private static final String CRASH_EXCEP_ADDR = "excep_addr";
    private static final String CRASH_EXCEP_CODE = "excep_code";
    private static final String CRASH_EXCEP_DISCRIPTION = "excep_discription";
    private static final String CRASH_EXCEP_MODULE = "excep_module";
    private static final String CRASH_OS_VER = "os_ver";
    private static final String CRASH_USER_ACTION = "user_action";
    private static final String CRASH_USER_CONTACT = "user_contact";
    private static final String CRASH_USER_DISCRIPTION = "user_discription";
    private static final String CRASH_USER_ID = "user_id";
    private static final String CRASH_PRODUCT_ID = "product_id";
    private static final String CRASH_PRODUCT_LANG = "product_lang";
    private static final String CRASH_PRODUCT_VER = "product_ver";
    private static final String CRASH_PRODUCT_VER_DETAIL = "product_ver_detail";
    private static final String CRASH_REPORT_ID = "report_id";
    private static final String CRASH_RUN_ENV = "run_env";
    private static final String CRASH_TYPE = "type";

    private Context context;
    private String productName;

    /**
     * 构造函数
     * 
     * @param context
     * @param productName 产品名称
     */
    public CrashLogSender(Context context, String productName) {
        this.context = context;
        this.productName = productName;
    }
    
    /**
     * 
     * @功能 从日志文件中读出最近的log
     */
    private String getLatestLog() {
        // Stays "" when the log file cannot be opened or read; the error is logged and the file is
        // closed either way.
        String latestLogString = "";
        RandomAccessFile accessFile = null;
        
        try {
            accessFile = new RandomAccessFile(Logger.getLogFileInfo().path,"r");
            latestLogString = getLatestLogFromFile(accessFile);
        } catch (Exception e) {
            Logger.error(this, "getLatestLog error", e);
        } finally {
            IOUtils.closeQuietly(accessFile);
        }
        return latestLogString;
    }

    /**
     * Reads the last min(fileLength, 16384) bytes: a 50000-byte file seeks to 33616 and reads
     * 16384, while a 1000-byte file is read from offset 0 in full; the int cast is safe because
     * the length is capped.
     */
    private String getLatestLogFromFile(RandomAccessFile accessFile) throws IOException {
        long fileLength = accessFile.length();
        long logLength = Math.min(fileLength, MAX_SUBMIT_LOG_LENGTH);
        long offset = fileLength - logLength;
        byte[] logData = new byte[(int) logLength];
        accessFile.seek(offset);
        int lenRead = accessFile.read(logData);
        Logger.info(Logger.getTagInfo().tag, String.format("latest log read, length: %d", lenRead));
        return getTidiedString(logData);
    }

    /**
     * Decodes with the default charset and drops everything up to and including the first newline,
     * since a read from an arbitrary offset usually starts mid-line. For example, "ab\ncd\n"
     * becomes "cd\n". The first line is dropped even when the whole file was read. With no
     * newline, or with the only newline as the last character, the text is unchanged.
     */
    private String getTidiedString(byte[] logData) {
        String logString = new String(logData);
        int fragEnd = logString.indexOf((int) '\n');
        if (fragEnd >= 0) {
            int validOffset = fragEnd + 1;
            if (validOffset >= 0 && validOffset < logString.length()) {
                logString = logString.substring(validOffset);
            }
        }
        return logString;
    }

    /**
     * Runs on the calling thread and sleeps it at least 500 ms, plus 5 s on snapshot builds.
     */
    public void submitCrashLog(String crashStack) {
        submitCrashLogToGuangzhouServer(crashStack);
    }

    /**
     * 上传错误信息
     * 
     * @param crashStack 错误调用栈
     */
    private void submitCrashLogToGuangzhouServer(String crashStack) {
        reportCrashed(crashStack);     //先上传主要信息
        try {
            // An interrupt only logs and carries on to the log upload.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            Logger.logException(this, e);
        }
        // The log tail is read only now, after the report task has been started and the pause has
        // elapsed.
        submitCrashLog(crashStack, getLatestLog());    //然后上传Log

        // wait if snapshot version
        if (AppInfoUtil.isSnapShot(context)) {
            // On snapshot builds the caller is held 5 more seconds before this returns.
            try {
                Thread.sleep(5 * 1000);
            } catch (InterruptedException e) {
                Logger.logException(this, e);
            }
        }
    }

    /**
     * 上传主要报告信息
     * @param crashStack 错误调用栈
     */
    private void reportCrashed(String crashStack) {
        List<Http.Param> nvs = generateReportInfo(crashStack);
        Http.PostTask task = new Http.PostTask(CRASH_REPORT_URL, nvs, null, Http.Priority.High, 1);
        task.url = CRASH_REPORT_URL;
        task.execute();
    }

    /**
     * 上传错误log（错误调用栈以及之前的日志）
     * 
     * @param crashStack 错误调用栈
     * @param latestLog 之前的日志
     */
    public void submitCrashLog(String crashStack, String latestLog) {
        // Public overload that lets a caller supply its own log text instead of the file tail.
        List<Http.Param> nvs = generateCrashInfo(crashStack, latestLog);
        Http.PostTask task = new Http.PostTask(CRASH_DUMP_UPLOAD_URL, nvs, null, Http.Priority.High, 1);
        task.url = CRASH_DUMP_UPLOAD_URL;
        task.execute();
    }

    /**
     * 生成crash信息，报告信息
     * 
     * @param crashStack 错误调用栈
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private List<Http.Param> generateReportInfo(String crashStack) {
        // Starts from the seven basic fields and appends eleven report fields.
        List<Http.Param> nvs = generateBasicInfo(crashStack);

        // 设置化内容
        String imsiString = "IMID=" + Long.toString(SelfInfoModel.imid());
        // userEnv becomes one comma-separated "Key=value" string, such as "IMID=…, UID=…,
        // DISPLAY=…", sent as custom_property.
        String uidString = imsiString + ", " + "UID=" + Long.toString(SelfInfoModel.uid());
        String userEnv = uidString + ", " + "DISPLAY=" + Build.DISPLAY +
            ", " + "Manufacturer=" + Build.MANUFACTURER +
            ", " + "Brand=" + Build.BRAND +
            ", " + "Model=" + Build.MODEL;
        // Uses getRadioVersion() on API 14 and above and the Build.RADIO field below that;
        // @TargetApi silences the lint check for the newer call.
        if (Build.VERSION.SDK_INT >= 14)
            userEnv += ", " + "Version=" + Build.getRadioVersion();
        else
            userEnv += ", " + "Version=" + Build.RADIO;
        userEnv += ", " + "Device=" + Build.DEVICE +
            ", " + "SDKLevel=" + Build.VERSION.SDK_INT;

        // 生成设备信息
        String deviceInfo = Build.MANUFACTURER + ", " + Build.BRAND + ", " + Build.MODEL
            + ", " + Build.VERSION.RELEASE + ", " + Build.DEVICE;

        // 生成错误报告
        String stackTrace = getCauseStack(crashStack);

        String excpDesp;
        // Only the first 6000 characters of the cause stack go into the description.
        if (stackTrace.length() > 6000)
            excpDesp = stackTrace.substring(0, 6000);
        else
            excpDesp = stackTrace;

        // 添加值
        nvs.add(new Http.Param(Http.Param.Type.String, CRASH_COUNT_24HOUR, "1"));
        nvs.add(new Http.Param(Http.Param.Type.String, CRASH_CUSTOM_PROPERTY, userEnv));
        nvs.add(new Http.Param(Http.Param.Type.String, CRASH_EXCEP_ADDR, "0x6000ffee"));
        nvs.add(new Http.Param(Http.Param.Type.String, CRASH_EXCEP_CODE, "0xc0000005"));
        nvs.add(new Http.Param(Http.Param.Type.String, CRASH_EXCEP_DISCRIPTION, excpDesp));
        nvs.add(new Http.Param(Http.Param.Type.String, CRASH_EXCEP_MODULE, "Android"));
        nvs.add(new Http.Param(Http.Param.Type.String, CRASH_OS_VER, deviceInfo));
        nvs.add(new Http.Param(Http.Param.Type.String, CRASH_USER_ACTION, "close"));
        nvs.add(new Http.Param(Http.Param.Type.String, CRASH_USER_CONTACT, ""));
        nvs.add(new Http.Param(Http.Param.Type.String, CRASH_USER_DISCRIPTION, ""));
        nvs.add(new Http.Param(Http.Param.Type.String, CRASH_USER_ID, Long.toString(SelfInfoModel.uid())));

        return nvs;
    }

    /**
     * 产生包含Crash文件的crash信息 （log）
     */
    private List<Http.Param> generateCrashInfo(String crashStack, String latestLog) {
        // The stack and the log are joined by one newline and sent as FileData named crash.txt,
        // not as a String field.
        List<Http.Param> nvs = generateBasicInfo(crashStack);

        // 生成dump文件
        String dumpInfo = crashStack + "\n" + latestLog;

        nvs.add(new Http.Param(Http.Param.Type.FileData, "crash.txt", dumpInfo));

        return nvs;
    }

    /**
     * crashStack is used here only to derive the report id. The id is computed again for each of
     * the two requests, and equal input gives an equal id.
     */
    private List<Http.Param> generateBasicInfo(String crashStack) {

        String prodVer = getVersion();


        List<Http.Param> nvs = new ArrayList<Http.Param>();
        nvs.add(new Http.Param(Http.Param.Type.String, CRASH_PRODUCT_ID, productName));
        nvs.add(new Http.Param(Http.Param.Type.String, CRASH_PRODUCT_LANG, "zh-CN"));
        nvs.add(new Http.Param(Http.Param.Type.String, CRASH_PRODUCT_VER, prodVer));
        nvs.add(new Http.Param(Http.Param.Type.String, CRASH_PRODUCT_VER_DETAIL, prodVer));
        nvs.add(new Http.Param(Http.Param.Type.String, CRASH_REPORT_ID, Long.toString(getReportId(crashStack))));
        nvs.add(new Http.Param(Http.Param.Type.String, CRASH_RUN_ENV, "0"));
        nvs.add(new Http.Param(Http.Param.Type.String, CRASH_TYPE, "crash"));
        return nvs;
    }

    /**
     * 获取版本号
     * 
     * @return 版本号
     */
    private String getVersion() {
        return AppInfoUtil.getAppVersion(context);
    }

    /**
     * @param crashStack 错误调用栈
     * @return 报告ID，生成失败时为9999
     */
    private long getReportId(String crashStack) {
        // 9999 is returned when generateReportId throws. This happens, for example, when the cause
        // stack has one line, when its second line has no space, or when that frame has no '('.
        long crashId = 9999;
        try {
            crashId = generateReportId(crashStack);
        } catch (Exception e) {
            Logger.error("CrashLogSender", "generate id error: " + e);
        }
        return crashId;
    }

    /**
     * 生成报告ID
     * 
     * @param crashStack
     * @return 生成报告ID
     */
    private long generateReportId(String crashStack) {
        // Builds the signature "<top frame>()|<last frame mentioning the package>|<exception
        // line>". For " Y: m\n\tat a.B.c(B.java:5)", that gives "a.B.c()|…|Y: m".
        String stackTrace = getCauseStack(crashStack);

        // process stackTrace to calculate id
        String[] stacks = stackTrace.split("\n");
        String excpDesp = stacks[0].trim();
        String excpLocation = getMethod(stacks[1]);
        String locTrim = excpLocation.substring(0, excpLocation.indexOf('('));
        excpLocation = locTrim + "()";

        // find the last frame that belongs to the app's own package
        String myFrame = null;
        String packageName = context.getPackageName();
        // Each match overwrites the last, so myFrame is the lowest matching line; with no match it
        // stays null and joins the signature as "null".
        for (String string : stacks) {
            if (string.contains(packageName))
                myFrame = getMethod(string);
        }

        String signature = excpLocation + "|" + myFrame + "|" + excpDesp;
        Logger.info("CrashLogSender", signature);

        CRC32 id = new CRC32();
        // Uses default-charset bytes; the CRC32 value is unsigned, from 0 to 4294967295, held in a
        // long.
        id.update(signature.getBytes());
        return id.getValue();
    }

    /**
     * 生成错误调用栈
     * 
     * @param crashStack 错误调用栈
     * @return
     */
    private String getCauseStack(String crashStack) {
        // parse caused exception stack trace
        String stackTrace = crashStack;
        // lastIndexOf picks the innermost cause. The result keeps the text after the marker,
        // leading space included. "X\nCaused by: Y: m\n\tat …" becomes " Y: m\n\tat …", and input
        // with no marker is returned whole.
        String key = "Caused by:";
        int causeOffset = stackTrace.lastIndexOf(key);
        if (causeOffset >= 0) {
            stackTrace = stackTrace.substring(key.length() + causeOffset);
        }
        return stackTrace;
    }

    /**
     * @param crashStack 错误调用栈
     * @return 方法由调用栈开头的第2个单词产生
     */
    private String getMethod(String crashStack) {
        // Takes the second space-separated token: "\tat a.B.c(B.java:5)" gives "a.B.c(B.java:5)".
        // Input with no space throws ArrayIndexOutOfBoundsException.
        return crashStack.split(" ")[1];
    }
}
