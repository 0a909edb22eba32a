/*
 * Nests listener interfaces for the Ent gift features. They cover flower info updates, the paid,
 * free and all gift lists becoming ready, paid and free gift broadcasts that name sender and
 * receiver, combo float effect and all-channel notices, and the responses to sending a paid or
 * free gift. The send responses also include a money confirm call carrying a gift money config.
 * Each interface is a separate callback, so an implementer takes only the events it needs.
 */
package com.yy.sdk.callback;

import com.yy.sdk.TypeInfo;

/**
 * EntCallback
 */

public interface EntCallback {

    public interface Flower {
        void onFlowerInfoUpdate();
    }

    public interface GiftReady {
        void onPaidGiftsReady();

        void onFreeGiftsReady();

        void onAllGiftsReady();
    }

    public interface GiftBroadcast {
        void onEntPaidGiftBroadcast(long fromUid, String fromNick, String toNick, TypeInfo.EntGiftInfo gift, long count);

        void onEntFreeGiftBroadcast(long fromUid, String fromNick, String toNick, TypeInfo.EntGiftInfo gift, long count);
    }

    public interface ComboFloatEffects {
        void onEntComboFloatEffectsMobBC(TypeInfo.EntComboGiftInfo info);
    }

    public interface ComboFloatAllChannelNotify {
        void onEntComboAllChannelNotifyMobBC(TypeInfo.EntComboAllGiftInfo info);
    }

    public interface SendGiftRsp {
        void onEntSendPaidGiftRsp(TypeInfo.EntPaidGiftResult result, TypeInfo.EntGiftInfo gift, long count);

        void onEntSendFreeGiftRsp(TypeInfo.EntFreeGiftResult result, TypeInfo.EntGiftInfo gift, long count);

        void onEntMoneyConfirm(TypeInfo.EntGiftMoneyConfig config);
    }
}
