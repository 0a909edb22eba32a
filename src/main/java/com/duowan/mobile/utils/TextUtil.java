/*
 * Text helpers: isBlank trims before testing the length, so "  " counts as blank, and toTokenInput
 * hashes its input with Md5.strMd5.
 */
package com.duowan.mobile.utils;

import com.duowan.mobile.media.utils.Md5;

public class TextUtil {
    /** True for null or text of only white space. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** The text that a token is made for: the lowercase hex MD5 of the input. */
    public static String toTokenInput(String input) {
        return Md5.strMd5(input);
    }
}
