package com.duowan.mobile;

/**
 * Stand-in for the media SDK's globals: the context of a live broadcast that the camera side sets.
 * Nothing here broadcasts, so it stays unset.
 */
public class MobileGlobals {
	public static Object liveContext;
}
