package com.yy.medical.util;

import android.support.v4.app.FragmentActivity;

import java.io.Serializable;

/**
 * What a menu dialog does with the item chosen in it.
 */
public abstract class DialogMenu {

    public abstract void handle(int requestCode, int position, Serializable data, FragmentActivity activity);
}
