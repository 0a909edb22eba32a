package com.dw.android.itna;

import android.content.Context;

/**
 * Stand-in for the native anti-cheat signer (libandroiditna). The device signature it would add
 * can't be made here, so exec hands the data back unchanged.
 */
public class DwItna {

    public static void init(String libDir) {
    }

    public static byte[] exec(Context context, byte[] data) {
        return data != null ? data.clone() : new byte[0];
    }
}
