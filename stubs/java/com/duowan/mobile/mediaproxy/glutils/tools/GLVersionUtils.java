package com.duowan.mobile.mediaproxy.glutils.tools;

import android.content.Context;

/**
 * Stand-in for the media SDK's OpenGL ES version probe. There is no GL renderer here, so there is
 * no version to hold.
 */
public class GLVersionUtils {
	public static void holdGLVersion(Context context) {
	}
}
