/*
 * Builds portrait URLs and cache paths, leaving the path lookup for a URL to YYFileUtils.
 */
package com.yy.medical.util;

import com.yy.a.appmodel.util.YYFileUtils;

public class PhotoPathRules {
    public static String getPortraitPathFromUrlForMe(String url) {
        if (url == null)
            return null;
        return YYFileUtils.getPortraitPathFromUrl(url);
    }

    public static String getPortraitUrl(long puid) {
        // Returns an empty string for every puid.
        return "";
    }

    public static String getPortraitUrlForMe(long puid) {
        String url = getPortraitUrl(puid);
        // With the empty base URL, the result is just &timestamp= followed by the current epoch
        // seconds, so calls a second apart give different strings.
        return url + DIVIDER + "timestamp=" + generateMsgId();
    }

    public static int generateMsgId() {
        // Takes seconds since the epoch and masks them to the low 31 bits, so the int is never
        // negative.
        return (int) ((System.currentTimeMillis() / 1000) & 0x7fffffff);
    }

    private static String getPhotoNameFromUrl(String url) {
        // Returns the text after the last '/'; with no '/', lastIndexOf gives -1 and the whole
        // string comes back.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    private static final String DIVIDER = "&";

    private static final String FULL = "full";
    private static final String MID = "mid";
    private static final String SMALL = "small";

    private static final String PICID_KEY = "picid=";
    private static final String UID_KEY = "uid=";
    private static final String SIZE_KEY = "size=";

    private static final boolean SERVER_BUG_FIXED = false;
}
