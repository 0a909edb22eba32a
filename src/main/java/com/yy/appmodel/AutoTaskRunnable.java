/*
 * Periodic refresh task. Each run asks the live model for the live and schedule lists, and fetches
 * labels and the recommended video only while they are still null. It then posts the model's
 * autoTaskRunnable again 60 seconds later.
 */
package com.yy.appmodel;

final class AutoTaskRunnable implements Runnable {

    final YYAppModel model;

    AutoTaskRunnable(YYAppModel m) {
        model = m;
    }

    @Override
    public final void run() {
        YYAppModel.INSTANCE.liveModel().queryLiveList();
        YYAppModel.INSTANCE.liveModel().queryScheduleList();

        if (YYAppModel.INSTANCE.liveModel().getLiveLabelList() == null) {
            YYAppModel.INSTANCE.liveModel().queryLiveLabelList();
        }
        if (YYAppModel.INSTANCE.videoModel().getRecommendVideo() == null) {
            YYAppModel.INSTANCE.videoModel.queryRecommendVideo();
        }

        model.autoTaskHandler.postDelayed(model.autoTaskRunnable, 60 * 1000);
    }
}
