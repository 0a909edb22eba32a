/*
 * Derives the user's age and birth year from SelfInfoModel.birthday(), reading its first four
 * characters as the year once the string is longer than four characters.
 */
package com.yy.medical.util;

import android.text.format.Time;

import com.yy.sdk.SelfInfoModel;

public class UserInfoUtil {

	
	/**
	 * @return 用户自已的年龄。
	 */
	public static int myAge() {
		
		// Without a usable birthday both methods agree on an age of 18.
		int age = 18;
		if (SelfInfoModel.birthday().length() > 4) {
			Time time = new Time();
			time.setToNow();
			age = time.year - myBirthYear();
			if (age < 0) {
				age = 1; // 如果年龄小于0，则设定为1
			}
		}
		return age;

	}

	/**
	 * @return 自已的生日的年份。
	 */
	public static int myBirthYear() {
		Time time = new Time();
		time.setToNow();
		int year = time.year - 18;
		if (SelfInfoModel.birthday().length() > 4) {
			year = Integer.parseInt(SelfInfoModel.birthday().substring(0, 4));
		}
		return year;
	}
}
