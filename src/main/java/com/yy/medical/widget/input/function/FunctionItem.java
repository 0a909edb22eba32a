/*
 * One panel entry: icon and label resource ids, a tap action, and result handling.
 */
package com.yy.medical.widget.input.function;

import android.content.Intent;

public interface FunctionItem {
    int getIcon();

    int getText();

    void run();
    
    void onActivityResult(int requestCode, int resultCode, Intent intent);
}
