/*
 * Nests two listener interfaces: one is told when the media interface is initialised and
 * de-initialised, and the other is given a feedback status.
 */
package com.yy.sdk.callback;

import com.yy.sdk.TypeInfo;

/**
 * AppCallback
 */

public interface AppCallback {

    public interface MediaInterfaceProxy {
        void onInitMediaInterface();

        void onDeInitMediaInterface();
    }

    public interface Feedback {
        void onFeedback(TypeInfo.YYFeedbackStatus status);
    }
}
