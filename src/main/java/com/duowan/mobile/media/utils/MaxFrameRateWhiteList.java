/*
 * Decides whether forcing the maximum frame rate is allowed for the back or the front camera, by
 * matching a prefix of Build.MODEL against two fixed model lists. Each answer is computed on its
 * first call and cached in a static Boolean, where null means not yet computed.
 */
package com.duowan.mobile.media.utils;

import android.os.Build;

import java.util.ArrayList;

public class MaxFrameRateWhiteList {
    /**
     * Set once to true or false by the matching method and never reset.
     */
    private static Boolean isBackSupport = null;
    private static Boolean isFrontSupport = null;

    private static ArrayList<String> wlBack = new ArrayList<String>() {
        {
            add("MI NOTE");
            add("MI 4");
            add("Lenovo K30-T");
        }};

    private static ArrayList<String> wlFront = new ArrayList<String>() {
        {
            add("MI NOTE");
            add("MI 4");
        }};

    public static boolean isBackCameraForceMaxFrameRateSupported() {
        if (isBackSupport == null) {
            isBackSupport = false;
            for (String candidate : wlBack) {
            	// A prefix match, so any model name starting with "MI 4" matches that entry.
            	if (Build.MODEL.startsWith(candidate)) {
                    isBackSupport = true;
                    break;
                }
            }
        }
        return isBackSupport;
    }

    public static boolean isFrontCameraForceMaxFrameRateSupported() {
        if (isFrontSupport == null) {
            isFrontSupport = false;
            for (String candidate : wlFront) {
            	if (Build.MODEL.startsWith(candidate)) {
                    isFrontSupport = true;
                    break;
                }
            }
        }
        return isFrontSupport;
    }
}
