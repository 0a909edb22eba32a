/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package com.yy.appmodel;

public final class Manifest {
	public static final class permission {

		public static final String C2D_MESSAGE = "com.duowan.mobile.permission.C2D_MESSAGE";
	}
}
