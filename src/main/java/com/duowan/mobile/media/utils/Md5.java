/*
 * Computes MD5 digests of files and strings and renders them as lowercase hex, two characters per
 * byte, so a 16-byte digest gives 32 characters. File hashing streams the content in 4096-byte
 * chunks into one MessageDigest, and both paths end in bytesToHexString.
 */
package com.duowan.mobile.media.utils;

import com.duowan.mobile.utils.h;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5 {

    public static String fileMd5(String fileFullName) {
        return fileMd5(new File(fileFullName));
    }

    /**
     * Returns null only for a null file; any exception while opening, reading or digesting is
     * logged, and the stream is still closed in finally.
     */
    public static String fileMd5(File file) {
        String md5Str = null;
        if (file != null) {
            FileInputStream fis = null;
            byte[] be = null;
            try {
                fis = new FileInputStream(file);
                byte[] buffer = new byte[4096];
                int length = -1;
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                // read returns -1 at end of file, which ends the loop; with a non-empty buffer it
                // does not return 0.
                while ((length = fis.read(buffer)) > 0) {
                    md5.update(buffer, 0, length);
                }
                be = md5.digest();
            } catch (Exception e) {
                h.a(Md5.class, e);
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                    }
                }
            }
            // A failed read yields an empty string
            md5Str = bytesToHexString(be);
        }
        return md5Str;
    }

    /**
     * text.getBytes() uses the platform default charset, so non-ASCII text can hash differently
     * across devices; a missing MD5 algorithm yields an empty string.
     */
    public static String strMd5(String text) {
        StringBuffer str = new StringBuffer();
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] be = md5.digest(text.getBytes());
            str.append(bytesToHexString(be));
        } catch (NoSuchAlgorithmException e) {
            h.a(Md5.class, e);
        }
        return str.toString();
    }

    /**
     * Example: byte 0x0a gives 10 + 256 = 266, hex "10a", and "0a" is appended; byte -1 masks to
     * 255, giving "1ff" and then "ff". A null array yields "".
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        if (src != null) {
            for (int i = 0; i < src.length; i++) {
                // Adding 0x100 keeps a leading zero, which substring(1) then drops the extra digit from
                stringBuilder.append(
                    Integer.toString(
                        (src[i] & 0xff) + 0x100,
                        16).substring(1));
            }
        }
        return stringBuilder.toString();
    }

}
