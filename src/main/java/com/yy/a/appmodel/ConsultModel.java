package com.yy.a.appmodel;

import android.app.Application;
import android.os.Handler;

import com.yy.appmodel.Model;
import com.yy.a.appmodel.consult.ConsultContent;
import com.yy.a.appmodel.consult.RewardType;
import com.yy.a.appmodel.notification.callback.ConsultUiCallback;
import com.yy.base.core.notification.ConsultEventRegistry;
import com.yy.sdk.TypeInfo;

/**
 * The consultation the user has open, the unread-consult badge count, the consults whose closed
 * thanks were shown, and the consult just submitted until its result arrives.
 */
public class ConsultModel extends Model implements ConsultUiCallback.ConsultUnreadNotice {
    private static final String CLOSED_THANKS_SHOWN = "consult_closed_thanks_shown_";

    private long currentConsultId;
    private long currentDoctorUid;
    private long currentPatientUid;
    private long unreadNotice;
    private long newConsultId;
    private ConsultContent newConsult;

    @Override
    public void init(Application application, Handler ioHandler) {
        super.init(application, ioHandler);
        ConsultEventRegistry.INSTANCE.addObserver(this);
    }

    @Override
    public void unInit() {
        ConsultEventRegistry.INSTANCE.removeObserver(this);
    }

    @Override
    public void clear() {
        setCurrentConsult(0, 0, 0, 0);
        unreadNotice = 0;
        clearNewConsult();
    }

    public void setCurrentConsult(long consultId, long doctorUid, long patientUid, long myUid) {
        currentConsultId = consultId;
        currentDoctorUid = doctorUid;
        currentPatientUid = patientUid;
    }

    public long getCurrentConsultId() {
        return currentConsultId;
    }

    public long getCurrentDoctorUid() {
        return currentDoctorUid;
    }

    public long getCurrentPatientUid() {
        return currentPatientUid;
    }

    @Override
    public void onConsultUnreadNotice(long count) {
        unreadNotice = count;
    }

    public long getConsultUnreadNotice() {
        return unreadNotice;
    }

    /**
     * Takes the unread messages of a consult just opened off the badge count, which stays at 0 or
     * above, and tells the listeners the new count.
     */
    public void reduceUnReadConsultMessageCount(long count) {
        unreadNotice = Math.max(0, unreadNotice - count);
        ConsultEventRegistry.INSTANCE.getNotifier(ConsultUiCallback.ConsultUnreadNotice.class)
                .onConsultUnreadNotice(unreadNotice);
    }

    public boolean isConsultClosedThanksShowBefore(long consultId) {
        return getAccountPreference().getBoolean(CLOSED_THANKS_SHOWN + consultId, false);
    }

    public void holdConsultClosedThanksShowBefore(long consultId) {
        getAccountPreference().edit().putBoolean(CLOSED_THANKS_SHOWN + consultId, true).commit();
    }

    /**
     * Keeps a consult the server has accepted under consultId until its add result arrives; a paid
     * consult carries a golden reward.
     */
    public void holdNewConsult(long consultId, TypeInfo.Gender gender, long age, String content, String photoUrl, int price) {
        newConsultId = consultId;
        newConsult = new ConsultContent(gender, age, content, photoUrl, price > 0 ? RewardType.GOLDEN : RewardType.BRONZE, price);
    }

    public void clearNewConsult() {
        newConsultId = 0;
        newConsult = null;
    }
}
