/*
 * Turns text into Base64 ciphertext and back. A fresh Cipher is built for every call, so calls on
 * different threads share no cipher state.
 */
package com.yy.a.appmodel.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Triple-DES (CBC, PKCS5 padding) of the payment confirm data, carried as Base64 text. The key
 * and IV are placeholders, zero-padded to 24 and 8 bytes.
 */
public class DES3Utils {

    private static final String SECRET_KEY = "YOUR_DES3_KEY";
    private static final String IV = "YOUR_IV";

    public static String encode(String plainText) throws Exception {
        // The text is UTF-8 encoded first. PKCS5 pads to whole 8-byte blocks, so 5 bytes become 8
        // bytes and 12 Base64 characters.
        byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String decode(String encryptText) throws Exception {
        // DEFAULT decoding accepts line breaks in the input. Bad Base64, a wrong key or broken
        // padding surfaces as the thrown exception.
        byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encryptText, Base64.DEFAULT));
        return new String(data, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode) throws Exception {
        // copyOf also cuts a longer key down to 24 bytes, the size DESede needs.
        DESedeKeySpec spec = new DESedeKeySpec(Arrays.copyOf(SECRET_KEY.getBytes(StandardCharsets.UTF_8), 24));
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(spec),
                new IvParameterSpec(Arrays.copyOf(IV.getBytes(StandardCharsets.UTF_8), 8)));
        return cipher;
    }
}
