/*
 * Computes MD5 digests of text or of a file and renders them as hex. Both public methods get a
 * fresh MessageDigest from md5() on every call, so concurrent callers never share digest state,
 * and both format through hex().
 */
package com.yy.a.appmodel.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5FileUtil {

    /**
     * The MD5 digest of the UTF-8 text, as 32 lower-case hex digits.
     */
    public static String getMD5String(String text) {
        return hex(md5().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The MD5 digest of the file's bytes, as 32 lower-case hex digits.
     */
    public static String getFileMd5(String path) throws IOException {
        MessageDigest md5 = md5();
        InputStream in = new FileInputStream(path);
        try {
            byte[] buffer = new byte[8192];
            // Reading stops at the first read that returns 0 or -1; the stream is closed even if
            // reading throws, and the IOException reaches the caller.
            for (int n; (n = in.read(buffer)) > 0;) {
                md5.update(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return hex(md5.digest());
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] digest) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, printed as ff, so every
            // byte gives exactly two digits.
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
