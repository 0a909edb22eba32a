// Stand-in for the UDB account SDK's result listener (com.yy.udbsdk): see UICalls.
package com.yy.udbsdk;

import android.os.Bundle;

public interface UIListener {
    void onCancel();

    void onDone(Bundle result);

    void onError(UIError error);
}
