/*
 * One polling step for FloatWindowService: it shows the floating window while the channel model is
 * valid and the app is not in the background, hides it otherwise, and reposts itself 500 ms later.
 */
package com.yy.medical.app.service;

import com.yy.appmodel.YYAppModel;

final class WindowUpdateTask implements Runnable {
    final FloatWindowService service;

    WindowUpdateTask(FloatWindowService service) {
        this.service = service;
    }

    @Override
    public final void run() {

        boolean show = YYAppModel.INSTANCE.channelModel().isValid() && !YYAppModel.INSTANCE.isAtBackground();
        if (show) {
            service.showWindow();
        } else {
            service.hideWindow();
        }
        service.handler.postDelayed(service.updateTask, 500);
    }
}
