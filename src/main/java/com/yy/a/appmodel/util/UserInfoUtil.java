/*
 * Derives the user's age and birth year from the first four characters of the profile birthday,
 * falling back to 18 years when the birthday is too short.
 */
package com.yy.a.appmodel.util;

import android.text.format.Time;

import com.yy.sdk.SelfInfoModel;

public class UserInfoUtil {
	
	/**
	 * 年龄没有的给个默认值18
	 */
    public static int myAge() {
        int age = 18;
        if (SelfInfoModel.birthday().length() > 4) {
            Time time = new Time();
            time.setToNow();
            // A birthday whose first four characters are not digits makes Integer.parseInt throw
            // here.
            age = time.year - myBirthYear();
            if(age < 0) {
            	// 如果不在合理的范围内，给个1位数年龄也好比空的好
            	age = 1; 
            }
        }
        return age;
    }
    
    /**
     * 生日没有的给的默认年
     *@see #myAge()
     */
    public static int myBirthYear() {
        Time time = new Time();
        time.setToNow();
        int yearRet = time.year - 18;
        if (SelfInfoModel.birthday().length() > 4) {
            yearRet = Integer.parseInt(SelfInfoModel.birthday().substring(0, 4));
        }
        return yearRet;
    }
}
