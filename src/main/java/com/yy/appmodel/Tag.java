/*
 * Holds two shared string constants, Login and Medial, kept in one place.
 */
package com.yy.appmodel;

public class Tag {
	
	public static final String Login = "Medical_login_";
	
	public static final String Medial = "yyMedical";
	
	

}
